/*
 * Animates the received-message sound icon from frame codes sent by SoundAnimationThread. Codes 0
 * to 3 pick the matching left-side drawable. Code 4 sets both the left and right icons to their
 * level-3 drawables, and any other code is ignored.
 */
package ect.emessager.main.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import ect.emessager.main.R;

class LeftSoundHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// msg.what is the frame number. SoundAnimationThread cycles it 0, 1, 2, 3 during
			// playback and sends 4 once after playback stops.
			switch (msg.what) {
			case 0:
				messageListItem.leftSoundImage.setImageDrawable(messageListItem.getResources().getDrawable(R.drawable.sound_left_0));
				Toast.makeText(messageListItem.mContext, "0", Toast.LENGTH_SHORT);
				break;
			case 1:
				messageListItem.leftSoundImage.setImageDrawable(messageListItem.getResources().getDrawable(R.drawable.sound_left_1));
				Toast.makeText(messageListItem.mContext, "1", Toast.LENGTH_SHORT);
				break;
			case 2:
				messageListItem.leftSoundImage.setImageDrawable(messageListItem.getResources().getDrawable(R.drawable.sound_left_2));
				Toast.makeText(messageListItem.mContext, "2", Toast.LENGTH_SHORT);
				break;
			case 3:
				messageListItem.leftSoundImage.setImageDrawable(messageListItem.getResources().getDrawable(R.drawable.sound_left_3));
				Toast.makeText(messageListItem.mContext, "3", Toast.LENGTH_SHORT);
				break;
			case 4:
				messageListItem.leftSoundImage.setImageDrawable(messageListItem.getResources().getDrawable(R.drawable.sound_left_3));
				messageListItem.rightSoundImage.setImageDrawable(messageListItem.getResources().getDrawable(R.drawable.sound_right_3));
				break;
			default:
				break;
			}
		}

		LeftSoundHandler(MessageListItem MessageListItem) {
			super();
			this.messageListItem = MessageListItem;
		}
		
		final MessageListItem messageListItem;
	}
