/*
 * Confirm handler of the get-password dialog. It toasts the private_send_get_password message,
 * resets the password view's scroll and dismisses the dialog.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import ect.emessager.main.R;

class PrivateSendDialogClick implements android.content.DialogInterface.OnClickListener {
	final PassWordEnterClick enterClick;

	PrivateSendDialogClick(PassWordEnterClick passwordenterclick) {
		super();
		enterClick = passwordenterclick;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		Toast.makeText(enterClick.passwordView.context,
				enterClick.passwordView.context.getString(R.string.private_send_get_password), 2000).show();
		enterClick.passwordView.resetScroll();
		dialoginterface.dismiss();
	}
}
