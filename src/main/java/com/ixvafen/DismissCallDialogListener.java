/*
 * No-button handler of the call confirmation dialog; it only dismisses the dialog, and the parent
 * listener it keeps is not read.
 */
package com.ixvafen;

import android.content.DialogInterface;

class DismissCallDialogListener implements DialogInterface.OnClickListener {
	final CallContactClickListener parent;

	DismissCallDialogListener(final CallContactClickListener parent) {
		this.parent = parent;
	}

	public void onClick(final DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
