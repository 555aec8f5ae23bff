/*
 * Positive-button handler for the single-recipient call confirmation: it dials the first
 * recipient's number through an ACTION_CALL tel: intent started from the compose activity.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import ect.emessager.main.data.RecipientList;

class CallSingleContactListener implements DialogInterface.OnClickListener{
	final CallButtonListener callButtonListener;
	private final RecipientList recipients;
	
	CallSingleContactListener(CallButtonListener callbuttonlistener, RecipientList recipientlist)
	{
		super();
		this.callButtonListener = callbuttonlistener;
		this.recipients = recipientlist;
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Index 0 is enough because CallButtonListener only builds this dialog when the list holds
		// exactly one recipient.
		String s = recipients.get(0).getNumber();
		Intent intent = new Intent("android.intent.action.CALL", Uri.parse((new StringBuilder("tel:")).append(s).toString()));
		callButtonListener.activity.startActivity(intent);		
	}

}
