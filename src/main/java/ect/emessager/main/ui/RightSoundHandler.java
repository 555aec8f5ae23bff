/*
 * Animates the sent-message sound icon from frame codes posted by SoundAnimationThread. Codes 0 to
 * 3 select the matching right-side drawable; any other code leaves the icon unchanged.
 */
package ect.emessager.main.ui;

import android.os.Handler;
import android.os.Message;

import ect.emessager.main.R;

class RightSoundHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// There is no code 4 case here. The frame sent after playback stops goes only to
			// LeftSoundHandler.
			switch (msg.what) {
			case 0:
				messageListItem.rightSoundImage.setImageDrawable(messageListItem.getResources().getDrawable(R.drawable.sound_right_0));
				break;
			case 1:
				messageListItem.rightSoundImage.setImageDrawable(messageListItem.getResources().getDrawable(R.drawable.sound_right_1));
				break;
			case 2:
				messageListItem.rightSoundImage.setImageDrawable(messageListItem.getResources().getDrawable(R.drawable.sound_right_2));
				break;
			case 3:
				messageListItem.rightSoundImage.setImageDrawable(messageListItem.getResources().getDrawable(R.drawable.sound_right_3));
				break;
			default:
				break;
			}

		}

		RightSoundHandler(MessageListItem MessageListItem) {
			super();
			this.messageListItem = MessageListItem;
		}
		final MessageListItem messageListItem;
	}
