/*
 * Dialog button handler for a successful activation that sets RESULT_OK and then calls
 * onActiveFinished with the activity and true.
 */
package ect.emessager.main.store.ui;

import android.app.Activity;
import android.content.DialogInterface;

class ActiveCodeSuccessListener implements DialogInterface.OnClickListener {

	final InputActiveCodeActivity activity;

	ActiveCodeSuccessListener(InputActiveCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.setResult(Activity.RESULT_OK);
		activity.onActiveFinished(activity, true);
	}

}
