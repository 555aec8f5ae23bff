/*
 * On click, shows an error dialog for a message, passing the message item's errorDetail and null
 * as the second argument.
 */
package ect.emessager.main.ui;

import android.view.View;

class AttachmentClickListener implements View.OnClickListener {
	final MessageListItem messageListItem;
	private final MessageItem attachment;
	
		AttachmentClickListener(MessageListItem MessageListItem,MessageItem attachment) {
			this.messageListItem = MessageListItem;
			this.attachment = attachment;
		}

		@Override
		public void onClick(View v) {
			ErrorDialogs.show(messageListItem.mContext, null, attachment.errorDetail);
		}
	}
