/*
 * Positive-button listener that starts registration on a new thread through
 * RegisterDialogServiceRunnable, then closes the dialog without waiting for that thread.
 */
package security.Setting;

import android.content.DialogInterface;

class NewNumberAccountDialogListener implements DialogInterface.OnClickListener {

	final RegisterDialogHandler handler;

	NewNumberAccountDialogListener(RegisterDialogHandler handler) {

		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		new Thread(new RegisterDialogServiceRunnable(this)).start();
		dialog.dismiss();

	}

}
