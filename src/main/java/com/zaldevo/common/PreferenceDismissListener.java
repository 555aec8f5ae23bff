/*
 * Dialog button handler that just dismisses the dialog it is attached to, whichever button was
 * pressed.
 */
package com.zaldevo.common;

import android.content.DialogInterface;

class PreferenceDismissListener implements DialogInterface.OnClickListener {

	final CustormDialogPreference owner;

	PreferenceDismissListener(CustormDialogPreference dialogPreference) {
		this.owner = dialogPreference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
