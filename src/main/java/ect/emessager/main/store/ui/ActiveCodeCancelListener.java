/*
 * Dialog button handler for the active-code screen that reports a cancelled result to the caller
 * and then closes that screen.
 */
package ect.emessager.main.store.ui;

import android.app.Activity;
import android.content.DialogInterface;

class ActiveCodeCancelListener implements DialogInterface.OnClickListener {

	final InputActiveCodeActivity activity;

	ActiveCodeCancelListener(InputActiveCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.closeActivity();
	}

}
