/*
 * Dialog button handler that only dismisses the dialog; the click never reads the stored list
 * item.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

class DismissListener2 implements DialogInterface.OnClickListener {
	final MessageListItem messageListItem;
	
		DismissListener2(MessageListItem MessageListItem) {
			this.messageListItem = MessageListItem;
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
