/*
 * Negative-button handler for the remove-contact dialog; it dismisses the dialog without removing
 * anything.
 */
package com.ixvafen;

import android.content.DialogInterface;

class RemoveContactCancelListener implements DialogInterface.OnClickListener {

	final RemoveContactClickListener parent;

	RemoveContactCancelListener(
			RemoveContactClickListener removeContactClickListener) {
		this.parent = removeContactClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
