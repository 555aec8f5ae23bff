package ect.emessager.main.ui;

import android.view.View;

/**
 * Cancel button of the check screen: sends CLICK_CANCEL (1) to the screen's cancelHandler, as the
 * back key on the progress dialog does.
 */
class CancelUpdateClickListener implements View.OnClickListener {
	final PreferenceActivity_CheckUpdate activity;

	CancelUpdateClickListener(PreferenceActivity_CheckUpdate preferenceActivity) {
		activity = preferenceActivity;
	}

	public void onClick(View v) {
		activity.cancelHandler.obtainMessage(1).sendToTarget();
	}
}
