/*
 * On click, shows the downloading label in place of the download button and starts
 * TransactionService for the message.
 */
package ect.emessager.main.ui;

import android.content.Intent;
import android.view.View;

import ect.emessager.main.transaction.TransactionService;

class StartTransactionListener implements View.OnClickListener {
	final MessageListItem messageListItem;
	private final MessageItem attachment;
	
		StartTransactionListener(MessageListItem MessageListItem,MessageItem attachment) {
			this.messageListItem = MessageListItem;
			this.attachment = attachment;
		}

		@Override
		public void onClick(View v) {
			messageListItem.downloadingLabel.setVisibility(View.VISIBLE);
			messageListItem.downloadButton.setVisibility(View.GONE);

			Intent transactionIntent = new Intent(messageListItem.mContext, TransactionService.class);
			transactionIntent.putExtra("uri", attachment.messageUri.toString());
			// The service intent carries the message URI as "uri" and the value 1 as "type".
			transactionIntent.putExtra("type", 1);
			messageListItem.mContext.startService(transactionIntent);
		}
	}
