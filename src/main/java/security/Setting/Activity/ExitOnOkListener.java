/*
 * Positive-button handler for the password-saved dialog. It dismisses the dialog, reports
 * RESULT_OK to the activity result and to every ResultListener in PrivateEntryPassword.records,
 * sets password entry active and finishes the activity.
 */
package security.Setting.Activity;

import android.app.Activity;
import android.content.DialogInterface;

import ect.emessager.main.ui.PassWordEnterView;

class ExitOnOkListener implements DialogInterface.OnClickListener {
	final PrivateEntryClickListener dialogListener;

	ExitOnOkListener(PrivateEntryClickListener listener) {
		this.dialogListener = listener;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		dialogListener.passwordActivity.setResult(Activity.RESULT_OK);
		for (ResultListener record : PrivateEntryPassword.records) {
			record.onResult(Activity.RESULT_OK);
		}
		PassWordEnterView.setPasswordEntryActive(true);
		dialogListener.passwordActivity.finish();
	}
}
