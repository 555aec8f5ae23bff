/*
 * Deferred MMS send: holds a sender, a transaction state, a conversation, a message URI, a PDU
 * persister and a send request. When run, it first calls prepare on the transaction state and then
 * hands all of them to the owner's sendMms on the executing thread.
 */
package ect.emessager.main.data;

import android.net.Uri;

import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.SendReq;

class MmsSendTask implements Runnable {
	final MessageSender owner;
	private final Conversation target;
	private final ect.emessager.main.transaction.TransactionState recipients;
	private final Uri uri;
	private final PduPersister persister;
	private final SendReq request;

	MmsSendTask(MessageSender sender,
			ect.emessager.main.transaction.TransactionState transaction,
			Conversation conversation, Uri uri, PduPersister persister,
			SendReq request) {
		this.owner = sender;
		this.recipients = transaction;
		this.target = conversation;
		this.uri = uri;
		this.persister = persister;
		this.request = request;
	}

	public void run() {
		this.recipients.prepare();
		this.owner.sendMms(this.target, this.uri, this.persister, this.recipients,
				this.request);
	}
}
