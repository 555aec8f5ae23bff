/*
 * Routes a click to the activity's confirm or cancel handler by comparing the clicked view with
 * those two buttons; a click on any other view does nothing.
 */
package ect.emessager.main.ui;

import android.view.View;

class UpdateClickListener implements View.OnClickListener {
	final UpdateShowActivity activity;
	UpdateClickListener(UpdateShowActivity _activity) {
		activity = _activity;
	}
	public void onClick(View v) {
		if (v == activity.confirmButton) {
			activity.onConfirmClicked();
		} else if (v == activity.cancelButton) {
			activity.onCancelClicked();
		}
	}
}
