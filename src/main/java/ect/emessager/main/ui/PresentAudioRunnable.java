/*
 * Defers presenting an audio slide: when run, it casts the stored slide to AudioModel and passes
 * it to the presenter with the view and autoPlay flag.
 */
package ect.emessager.main.ui;

import android.drm.mobile1.DrmException;
import android.util.Log;
import android.widget.Toast;

import ect.emessager.main.R;
import ect.emessager.main.model.AudioModel;
import ect.emessager.main.model.SlideModel;

class PresentAudioRunnable implements Runnable {
    final SlideshowPresenter presenter;
    private final SlideViewContract view;
    private final SlideModel media;
    private final boolean autoPlay;

    PresentAudioRunnable(SlideshowPresenter _presenter,final SlideViewContract view,
            final SlideModel media, boolean autoPlay) {
    	presenter = _presenter;
        this.view = view;
        this.media = media;
        this.autoPlay = autoPlay;
    }

    public void run() {
        // A DrmException is logged under the SlideshowPresenter tag and shown to the user as a
        // short toast, built from the presenter's context, instead of being thrown on.
        try {
        	// If the slide is not an AudioModel, the cast throws a ClassCastException, which is
        	// not caught here.
        	presenter.presentAudio(view, (AudioModel) media, autoPlay);
        } catch (DrmException e) {
            Log.e("SlideshowPresenter", e.getMessage(), e);
            Toast.makeText(presenter.mContext,
                    presenter.mContext.getString(R.string.insufficient_drm_rights),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
