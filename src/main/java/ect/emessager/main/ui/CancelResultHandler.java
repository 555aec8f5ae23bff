package ect.emessager.main.ui;

import android.os.Handler;
import android.os.Message;

import ect.emessager.main.R;
import ect.emessager.main.ui.chat.SoftUpdateChecker;

/**
 * Ends a software-update check that the user cancelled (back on the progress dialog or the cancel
 * button): the running update stops offering its package, the screen stops listening and its
 * check controls come back.
 */
class CancelResultHandler extends Handler {
	final PreferenceActivity_CheckUpdate activity;

	CancelResultHandler(PreferenceActivity_CheckUpdate preferenceActivity) {
		activity = preferenceActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// 1 is PreferenceActivity_CheckUpdate.CLICK_CANCEL
		if (msg.what != 1)
			return;
		SoftUpdateChecker.cancelUpdate();
		activity.releaseListener();
		Message reset = activity.uiHandler.obtainMessage();
		reset.obj = activity.getString(R.string.pref_key_check_update);
		reset.sendToTarget();
	}
}
