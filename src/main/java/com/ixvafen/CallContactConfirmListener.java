/*
 * Positive-button handler that places a call to the number of the contact behind the dialog's list
 * item.
 */
package com.ixvafen;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallContactConfirmListener implements DialogInterface.OnClickListener {

	final CallContactClickListener2 parent;

	CallContactConfirmListener(CallContactClickListener2 callContactClickListener) {
		this.parent = callContactClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent dialCall = new Intent(Intent.ACTION_CALL, Uri.parse("tel://"
				+ parent.item.contactInfo.getNumber()));
		parent.item.getContext().startActivity(dialCall);
	}
}
