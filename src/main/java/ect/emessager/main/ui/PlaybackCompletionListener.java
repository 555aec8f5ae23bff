/*
 * When playback ends, releases the shared static player and sets it to null. This also ends the
 * loop in SoundAnimationThread, which checks that field.
 */
package ect.emessager.main.ui;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final MessageListItem messageListItem;
	
		PlaybackCompletionListener(MessageListItem MessageListItem) {
			this.messageListItem = MessageListItem;
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			if (MessageListItem.mediaPlayer != null) {
				MessageListItem.mediaPlayer.release();
				MessageListItem.mediaPlayer = null;
			}
		}
	}
