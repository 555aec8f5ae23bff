/*
 * Re-enables the login buttons of all three SettingAll panels when any message arrives. If XMPP is
 * not enabled, it also gives each of them the post-registration login text.
 */
package security.Setting;

import android.os.Handler;
import android.os.Message;

import ect.emessager.main.R;
import ect.emessager.main.ui.chat.ImManager;

class RegisterStateHandler extends Handler {

	final SettingAll settingAll;

	RegisterStateHandler(SettingAll settingAll) {
		this.settingAll = settingAll;
	}

	@Override
	public void handleMessage(Message msg) {
		
		settingAll.loginButton.setEnabled(true);
		settingAll.loginMainButton.setEnabled(true);
		settingAll.loginSecureButton.setEnabled(true);

		// When XMPP is enabled the three buttons keep their current labels, for example one set
		// earlier by StatusTextHandler.
		if (!ImManager.getInstance().isXmppEnabled()) {

			settingAll.loginButton
					.setText(settingAll.context
							.getString(R.string.im_register_success_login_text));
			settingAll.loginMainButton
					.setText(settingAll.context
							.getString(R.string.im_register_success_login_text));
			settingAll.loginSecureButton
					.setText(settingAll.context
							.getString(R.string.im_register_success_login_text));

		}
		super.handleMessage(msg);
		
	}

}
