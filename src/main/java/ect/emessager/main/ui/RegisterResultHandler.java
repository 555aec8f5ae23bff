/*
 * On any message, re-enables the Settings login button. Unless the user is already online, it also
 * relabels the button with the registration-success login text.
 */
package ect.emessager.main.ui;

import android.os.Handler;
import android.os.Message;

import ect.emessager.main.R;
import ect.emessager.main.ui.chat.ImManager;

class RegisterResultHandler extends Handler {
	final Settings settings;
	RegisterResultHandler(Settings settings) { this.settings = settings; }

	@Override
	public void handleMessage(Message msg) {
		settings.btnLogin.setEnabled(true);
		// When the user is online, the button keeps its current text.
		if(!ImManager.getInstance().isOnline()){
			settings.btnLogin.setText(settings.getString(R.string.im_register_success_login_text));
		}
		super.handleMessage(msg);
	}
}
