package ect.emessager.main.ui;

import android.content.Context;
import android.widget.MediaController;

/**
 * The slideshow's playback controls: a MediaController (pause/play, progress) over the slide view.
 */
class SlideshowMediaControls extends MediaController implements SlideshowControls {
    SlideshowMediaControls(Context context) {
        super(context, false);
    }

    public void showControls() {
        show();
    }

    public void hideControls() {
        hide();
    }

    public void toggleControls() {
        if (isShowing()) {
            hide();
        } else {
            show();
        }
    }
}
