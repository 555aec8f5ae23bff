/*
 * Background loop that drives the sound icon animation while the shared static player exists and
 * isPlaying is true.
 */
package ect.emessager.main.ui;

public class SoundAnimationThread extends Thread {
		final MessageListItem messageListItem;
		int delay;
		boolean isSend = false;

		public SoundAnimationThread(MessageListItem MessageListItem, int delay, boolean isSend) {
			this.messageListItem  =  MessageListItem;
			this.delay = delay;
			this.isSend = isSend;
		}

		@Override
		public void run() {
			int id = 0;
			// Every delay milliseconds, sends the next frame in the cycle 0, 1, 2, 3, 0 to the
			// right handler for sent messages or the left handler otherwise. An interrupt only
			// prints a trace.
			while (MessageListItem.mediaPlayer != null && MessageListItem.isPlaying) {
				try {
					sleep(delay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (isSend) {
					messageListItem.rightSoundHandler.sendEmptyMessage(id);
				} else {
					messageListItem.leftSoundHandler.sendEmptyMessage(id);
				}
				id++;
				if (id == 4) {
					id = 0;
				}
			}
			// After playback stops, code 4 goes to the left handler, which sets both icons to
			// their level-3 frames.
			messageListItem.leftSoundHandler.sendEmptyMessage(4);
		}
	}
