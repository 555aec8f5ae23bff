/*
 * Dialog button handler that takes the text from the edit_text field of the given layout and hands
 * it to the owner's addPhrase.
 */
package com.zaldevo.common;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import ect.emessager.main.R;

class PreferenceEditOkListener implements DialogInterface.OnClickListener {
	final CustormDialogPreference owner;
	private final View dialogView;

	PreferenceEditOkListener(CustormDialogPreference dialogPreference,
			View dialogView) {
		this.owner = dialogPreference;
		this.dialogView = dialogView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The text is read when the button is pressed, not when the listener is built.
		TextView tv = (TextView) dialogView.findViewById(R.id.edit_text);
		owner.addPhrase(tv.getText().toString());
	}
}
