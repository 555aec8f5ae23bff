/*
 * Register-button handler that starts the registration service from a new thread. It dismisses the
 * dialog without waiting for that thread.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

class RegisterDialogListener implements DialogInterface.OnClickListener {
	final RegisterDialogHandler owner;
	RegisterDialogListener(RegisterDialogHandler owner) { this.owner = owner; }

	public void onClick(DialogInterface v, int which) {
		new Thread(new RegisterServiceStarter(this)).start();
		v.dismiss();
	}
}
