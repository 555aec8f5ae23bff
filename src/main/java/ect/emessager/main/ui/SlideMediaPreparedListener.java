/*
 * Runs the actions a slide view queued while its media player was preparing. They run in order: a
 * pending seek, then a pending start, then a pending stop that also releases the player.
 */
package ect.emessager.main.ui;

import android.media.MediaPlayer;

class SlideMediaPreparedListener implements MediaPlayer.OnPreparedListener {
	final SlideView view;

	SlideMediaPreparedListener(SlideView view) { this.view = view; }

	@Override
	public void onPrepared(MediaPlayer mp) {
		view.prepared = true;
		// Zero means no seek is queued. The position is cleared once applied.
		if (view.seekPosition > 0) {
			view.mediaPlayer.seekTo(view.seekPosition);
			view.seekPosition = 0;
		}
		if (view.playPending) {
			view.mediaPlayer.start();
			view.playPending = false;
			view.notifyStarted();
		}
		// Stop is checked after start, so a queued play and stop together end with the player
		// released and both notifications sent.
		if (view.stopPending) {
			view.mediaPlayer.stop();
			view.mediaPlayer.release();
			view.mediaPlayer = null;
			view.stopPending = false;
			view.notifyStopped();
		}
	}
}
