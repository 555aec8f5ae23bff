/*
 * Dialog button handler that only sets the active-code screen's result to RESULT_OK and leaves
 * closing the screen to other code.
 */
package ect.emessager.main.store.ui;

import android.app.Activity;
import android.content.DialogInterface;

class ActiveCodeConfirmListener implements DialogInterface.OnClickListener {

	final InputActiveCodeActivity activity;

	ActiveCodeConfirmListener(InputActiveCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.setResult(Activity.RESULT_OK);
	}

}
