/*
 * Negative-button handler for the delete-contact dialog; it only dismisses the dialog, so nothing
 * is deleted.
 */
package com.ixvafen;

import android.content.DialogInterface;

class DeleteContactCancelListener implements DialogInterface.OnClickListener {

	final DeleteContactClickListener parent;

	DeleteContactCancelListener(
			DeleteContactClickListener deleteContactClickListener) {
		this.parent = deleteContactClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
