/*
 * Copies the string in each message into the Settings login button text. The obj must be a String
 * or null, or the cast fails.
 */
package ect.emessager.main.ui;

import android.os.Handler;
import android.os.Message;

class StatusTextHandler extends Handler {
	final Settings settings;
	StatusTextHandler(Settings settings) { this.settings = settings; }

	@Override
	public void handleMessage(Message msg) {
		String obj = (String) msg.obj;
		settings.btnLogin.setText(obj);
		super.handleMessage(msg);
	}
}
