/*
 * Yes-button handler of the call confirmation dialog that starts an ACTION_CALL intent for the
 * contact's number through the row's context.
 */
package com.ixvafen;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DialCallListener implements DialogInterface.OnClickListener {
	final CallContactClickListener parent;

	DialCallListener(final CallContactClickListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		// ACTION_CALL places the call directly and needs the CALL_PHONE permission.
		Intent intent = new Intent("android.intent.action.CALL",
				Uri.parse("tel://" + this.parent.item.contactInfo.getNumber()));
		this.parent.item.getContext().startActivity(intent);
	}
}
