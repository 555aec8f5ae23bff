package ect.emessager.main.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Starts the update work on the check screen once the IM connection is up (onConnected).
 */
class CheckResultHandler extends Handler {
	final PreferenceActivity_CheckUpdate activity;

	CheckResultHandler(PreferenceActivity_CheckUpdate preferenceActivity) {
		activity = preferenceActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.onCheckStarted();
	}
}
