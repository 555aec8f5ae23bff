/*
 * Adapts the slide player to Android's MediaController.MediaPlayerControl interface so a standard
 * controller can drive it. Pausing and seeking in both directions are always reported as allowed,
 * and buffering as complete. Position, duration, play state, pause and start are passed on to the
 * player.
 */
package ect.emessager.main.ui;

import android.widget.MediaController;

import ect.emessager.main.media.player.SlidePlayer;

class SlideshowMediaController implements MediaController.MediaPlayerControl {
	final SlideshowActivity activity;
    private final SlidePlayer model;

    public SlideshowMediaController(SlideshowActivity _activity,SlidePlayer model) {
    	activity = _activity;
        this.model = model;
    }

    public boolean canPause() {
        return true;
    }

    public boolean canSeekBackward() {
        return true;
    }

    public boolean canSeekForward() {
        return true;
    }

    /**
     * Returning 100 tells the controller the whole slideshow is available, so no buffering
     * progress is shown.
     */
    public int getBufferPercentage() {
        return 100;
    }

    public int getCurrentPosition() {
        return model.getCurrentPosition();
    }

    public int getDuration() {
        return model.getDuration();
    }

    /**
     * A null player is read as not playing.
     */
    public boolean isPlaying() {
        return model != null ? model.isPlaying() : false;
    }

    public void pause() {
        if (model != null) {
            model.pause();
        }        
    }

    public void seekTo(int pos) {
    }

    public void start() {
        if (model != null) {
            model.start();
        }
    }

    public int getAudioSessionId() {
        return 0;
    }

}
