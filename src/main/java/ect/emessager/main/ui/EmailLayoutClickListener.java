package ect.emessager.main.ui;

import android.view.View;

import ect.emessager.main.ui.chat.SoftUpdateChecker;

/**
 * The "version ... is available" row of the check screen: installs or downloads that version.
 */
class EmailLayoutClickListener implements View.OnClickListener {
	final PreferenceActivity_CheckUpdate activity;

	EmailLayoutClickListener(PreferenceActivity_CheckUpdate preferenceActivity) {
		activity = preferenceActivity;
	}

	public void onClick(View v) {
		SoftUpdateChecker.launchSoftUpdate(activity);
	}
}
