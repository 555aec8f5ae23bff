/*
 * Handler bound to a PrivateEntryPassword that does no work of its own; handleMessage only calls
 * the base implementation.
 */
package security.Setting.Activity;

import android.os.Handler;
import android.os.Message;

class PasswordHandler extends Handler {
	final PrivateEntryPassword passwordActivity;

	PasswordHandler(PrivateEntryPassword activity) {
		this.passwordActivity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
