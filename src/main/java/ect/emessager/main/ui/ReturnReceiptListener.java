/*
 * Dismisses the dialog first, then sends code 1 to the shared static callback. The text sent is
 * two string resources followed by the quoted original.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

import ect.emessager.main.R;

/**
 * Passes a return-receipt text quoting the original message to the result callback.
 */
class ReturnReceiptListener implements DialogInterface.OnClickListener {
	final MessageListItem messageListItem;
	private final String text;
	
		ReturnReceiptListener(MessageListItem MessageListItem, String text) {
			this.messageListItem = MessageListItem;
			this.text = text;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// Texts over 8 characters are cut to their first 8. For example, "Hello world!"
			// becomes "Hello wo...", while a short text such as "Hi" stays whole and still ends
			// with "...".
			if (text.length() > 8) {
				MessageListItem.resultCallback.onResult(1, messageListItem.getResources().getString(
						R.string.returnReceiptDefaultText)
						+ messageListItem.getResources().getString(R.string.original_text) + text.substring(0, 8) + "...");
			} else {
				MessageListItem.resultCallback.onResult(1, messageListItem.getResources().getString(
						R.string.returnReceiptDefaultText)
						+ messageListItem.getResources().getString(R.string.original_text) + text + "...");
			}
		}
	}
