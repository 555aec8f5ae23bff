/*
 * Wraps a single goForward call on the stored presenter as a Runnable.
 */
package ect.emessager.main.ui;

class GoForwardRunnable implements Runnable {
	final SlideshowPresenter presenter;
    GoForwardRunnable(SlideshowPresenter _presenter) {
    	presenter = _presenter;
    }

    public void run() {
    	presenter.goForward();
    }
}
