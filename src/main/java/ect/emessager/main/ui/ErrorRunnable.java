package ect.emessager.main.ui;

import android.os.Message;
import android.widget.Toast;

import ect.emessager.main.R;

/**
 * Runs on the UI thread when the IM connection that an update check waits for fails: tells the
 * user, naming the server (activity.downloadUrl) and the codes, and puts the screen back at rest.
 */
class ErrorRunnable implements Runnable {
	final PreferenceActivity_CheckUpdate activity;
	private final int state;
	private final int error;

	ErrorRunnable(PreferenceActivity_CheckUpdate preferenceActivity, int state, int error) {
		activity = preferenceActivity;
		this.state = state;
		this.error = error;
	}

	public void run() {
		String text = activity.getString(R.string.connection_error);
		if (activity.downloadUrl != null && activity.downloadUrl.length() > 0)
			text += " (" + activity.downloadUrl + ")";
		text += "\n" + activity.getString(R.string.error_code_label) + state + "/" + error;
		Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
		Message reset = activity.uiHandler.obtainMessage();
		reset.obj = activity.getString(R.string.pref_key_check_update);
		reset.sendToTarget();
	}
}
