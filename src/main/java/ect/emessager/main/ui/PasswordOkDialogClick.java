/*
 * OK handler for the password-saved dialog: dismisses it, then calls showNextPage on the click
 * handler's passwordView.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

class PasswordOkDialogClick implements android.content.DialogInterface.OnClickListener {
	final PassWordEnterClick enterClick;
	PasswordOkDialogClick(PassWordEnterClick passwordenterclick) {
		super();
		enterClick = passwordenterclick;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
		enterClick.passwordView.showNextPage();
	}
}
