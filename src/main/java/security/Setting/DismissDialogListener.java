/*
 * Negative-button listener for RegisterPromptHandler's prompt that closes the dialog without
 * starting registration.
 */
package security.Setting;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final RegisterPromptHandler prompt;

	DismissDialogListener(RegisterPromptHandler prompt) {

		this.prompt = prompt;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();

	}

}
