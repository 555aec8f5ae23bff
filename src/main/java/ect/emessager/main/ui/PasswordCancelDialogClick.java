/*
 * Dialog button handler that only dismisses the dialog; the PassWordEnterClick it holds is not
 * used here.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

class PasswordCancelDialogClick implements android.content.DialogInterface.OnClickListener {
	final PassWordEnterClick enterClick;

	PasswordCancelDialogClick(PassWordEnterClick passwordenterclick) {
		super();
		enterClick = passwordenterclick;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
	}
}
