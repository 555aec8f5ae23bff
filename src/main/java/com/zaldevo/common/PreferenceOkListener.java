/*
 * Dialog button handler that makes the owning preference run saveToDatabase, whichever button it
 * is attached to.
 */
package com.zaldevo.common;

import android.content.DialogInterface;

class PreferenceOkListener implements DialogInterface.OnClickListener {

	final CustormDialogPreference owner;

	PreferenceOkListener(CustormDialogPreference dialogPreference) {
		this.owner = dialogPreference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.saveToDatabase();
	}
}
