/*
 * Positive-button listener that starts registration on a new thread through
 * RegisterServiceRunnable, then closes the dialog without waiting.
 */
package security.Setting;

import android.content.DialogInterface;

class NewNumberAccountListener implements DialogInterface.OnClickListener {

	final RegisterPromptHandler prompt;

	NewNumberAccountListener(RegisterPromptHandler prompt) {

		this.prompt = prompt;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		new Thread(new RegisterServiceRunnable(this)).start();
		dialog.dismiss();

	}

}
