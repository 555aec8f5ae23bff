/*
 * Negative-button listener for RegisterDialogHandler's prompt that closes the dialog without
 * starting registration.
 */
package security.Setting;

import android.content.DialogInterface;

class DismissLaterListener implements DialogInterface.OnClickListener {

	final RegisterDialogHandler handler;

	DismissLaterListener(RegisterDialogHandler handler) {

		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();

	}

}
