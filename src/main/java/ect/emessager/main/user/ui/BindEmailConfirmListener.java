/*
 * Confirm-button handler for BindEmailActivity that trims the typed text into activity.email. If
 * the text is empty or has no @, it shows a toast and leaves the screen open; otherwise it logs
 * the address and finishes.
 */
package ect.emessager.main.user.ui;

import android.view.View;
import android.widget.Toast;

import ect.emessager.common.StringIds;
import ect.emessager.sim.Logger;

class BindEmailConfirmListener implements View.OnClickListener {

	BindEmailConfirmListener(BindEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.email = activity.emailEdit.getText().toString().trim();
		if (activity.email == null || activity.email.equals("")) {
			Toast.makeText(activity,
					activity.getString(StringIds.emailEmptyHint),
					Toast.LENGTH_LONG).show();
			return;
		}
		
		// The check only requires an @ and rejects "@" on its own, so an input such as "a@"
		// passes.
		if (!activity.email.contains("@") || activity.email.equals("@")) {
			Toast.makeText(activity,
					activity.getString(StringIds.emailFormatHint),
					Toast.LENGTH_LONG).show();
			return;
		}
		Logger.info("eid", "inputEmail:" + activity.email);
		
		activity.finish();
	}

	final BindEmailActivity activity;
	
}
