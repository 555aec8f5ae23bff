/*
 * Forwards MediaPlayer playback errors to the owning AudioAttachmentView.
 */
package ect.emessager.main.ui;

import android.media.MediaPlayer;

class AudioErrorListener implements MediaPlayer.OnErrorListener {
    final AudioAttachmentView view;

    AudioErrorListener(final AudioAttachmentView view) {
        this.view = view;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        view.onPlaybackError();
        // Returning true marks the error as handled, so MediaPlayer does not also call its
        // completion listener.
        return true;
    }
    
}
