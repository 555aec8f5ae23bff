/*
 * Defers showing a whole slide: when run, it casts the stored SlideModel to SlideElement and asks
 * the presenter to present it in the stored view.
 */
package ect.emessager.main.ui;

import ect.emessager.main.model.SlideElement;
import ect.emessager.main.model.SlideModel;

class PresentSlideRunnable implements Runnable {
    final SlideshowPresenter presenter;
    private final SlideViewContract view;
    private final SlideModel slide;
    
    PresentSlideRunnable(SlideshowPresenter _presenter, final SlideViewContract view, final SlideModel slide) {
    	presenter = _presenter ;
        this.view = view;
        this.slide = slide;
    }

    public void run() {
    	presenter.presentSlide(view, (SlideElement) slide);
    }
}
