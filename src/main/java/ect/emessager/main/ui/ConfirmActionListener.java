/*
 * On dialog click, reports code 3 with null extras to the shared static result callback, then
 * dismisses the dialog.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

class ConfirmActionListener implements DialogInterface.OnClickListener {
	final MessageListItem messageListItem;
	
		ConfirmActionListener(MessageListItem MessageListItem) {
			this.messageListItem = MessageListItem;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			MessageListItem.resultCallback.onResult(3, null);
			dialog.dismiss();
		}
	}
