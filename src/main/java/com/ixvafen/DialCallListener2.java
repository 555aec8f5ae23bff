/*
 * Dialog button handler that calls the number of a CallListItem's contact.
 */
package com.ixvafen;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DialCallListener2 implements DialogInterface.OnClickListener {

	final CallListItem item;

	DialCallListener2(CallListItem ci) {
		this.item = ci;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any exception from building or starting the call is caught and dropped, so a failed call
		// shows nothing.
		try {
			Intent dialCall = new Intent(Intent.ACTION_CALL, Uri.parse("tel://"
					+ item.contact.getNumber()));
			item.getContext().startActivity(dialCall);
		} catch (Exception e) {

		}
	}
}
