package ect.emessager.main.ui;

import android.os.Message;

import ect.emessager.main.R;
import ect.emessager.main.ui.chat.RegisterHelper;
import ect.emessager.main.ui.chat.SoftUpdateChecker;
import ect.emessager.sim.DeviceInfo;

/**
 * The update step of the check screen, off the UI thread: when the last check stored a client
 * newer than this one, its package is installed or downloaded (SoftUpdateChecker.launchSoftUpdate);
 * otherwise the screen says that this version is the newest. The screen is then put back at rest.
 */
class CheckThread implements Runnable {
	final PreferenceActivity_CheckUpdate activity;

	CheckThread(PreferenceActivity_CheckUpdate preferenceActivity) {
		activity = preferenceActivity;
	}

	public void run() {
		String newest = RegisterHelper.getMsvnTertiary(activity);
		Message message = activity.uiHandler.obtainMessage();
		if (!"".equals(newest) && Integer.parseInt(newest) > DeviceInfo.getClientVersionCode(activity)) {
			SoftUpdateChecker.launchSoftUpdate(activity);
			message.obj = activity.getString(R.string.pref_key_check_update);
		} else {
			message.obj = activity.getString(R.string.soft_update_newest);
		}
		message.sendToTarget();
	}
}
