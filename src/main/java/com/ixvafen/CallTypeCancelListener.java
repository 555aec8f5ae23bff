/*
 * Negative-button handler for the call-type dialog; it dismisses the dialog, so the stored call
 * type stays as it was.
 */
package com.ixvafen;

import android.content.DialogInterface;

class CallTypeCancelListener implements DialogInterface.OnClickListener {

	final CallTypeClickListener parent;

	CallTypeCancelListener(CallTypeClickListener callTypeClickListener) {
		this.parent = callTypeClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
