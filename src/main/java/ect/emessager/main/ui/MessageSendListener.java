package ect.emessager.main.ui;

import android.os.Message;
import android.view.View;

/**
 * Posts a message with the given code and the item's payload to the list item's handler.
 */
class MessageSendListener implements View.OnClickListener {
	final MessageListItem messageListItem;
	private final MessageItem attachment;
	private final int what;
	
		MessageSendListener(MessageListItem MessageListItem, int action,
				MessageItem attachment) {
			this.messageListItem = MessageListItem;
			what = action;
			this.attachment = attachment;
		}

		@Override
		public void onClick(View v) {
			// If there is no handler, the click does nothing.
			if (messageListItem.messageHandler != null) {
				Message msg = Message.obtain(messageListItem.messageHandler, what);
				// The payload travels in obj, and the receiver tells actions apart by the what
				// code.
				msg.obj = Long.valueOf(attachment.msgId);
				msg.sendToTarget();
			}
		}
	}
