/*
 * Dialog button handler bound to one phrase at construction; pressing the button removes that
 * phrase through the owner's removePhrase.
 */
package com.zaldevo.common;

import android.content.DialogInterface;

class PreferenceSetValueListener implements DialogInterface.OnClickListener {

	final CustormDialogPreference owner;
	private final String value;

	PreferenceSetValueListener(CustormDialogPreference  dialogPreference, String what) {
		this.owner = dialogPreference;
		this.value = what;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.removePhrase(value);
	}
}
