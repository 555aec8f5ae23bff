/*
 * Dialog list click handler that dials the recipient at the clicked position with an ACTION_CALL
 * intent for a tel: URI, starts it from the compose activity, then dismisses the dialog.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import ect.emessager.main.data.RecipientList;

class CallContactListener implements DialogInterface.OnClickListener {
    final CallButtonListener callButtonListener;
    private final RecipientList recipients;

    CallContactListener(CallButtonListener callbuttonlistener, RecipientList recipientlist) {
        super();
        callButtonListener = callbuttonlistener;
        recipients = recipientlist;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        // Position i equals the recipient index because CallButtonListener builds the list in
        // recipient order.
        String s = recipients.get(i).getNumber();
        Intent intent = new Intent("android.intent.action.CALL", Uri.parse((new StringBuilder("tel:")).append(s).toString()));
        callButtonListener.activity.startActivity(intent);
        dialoginterface.dismiss();
    }
}
