/*
 * Copies the String in msg.obj onto all three of SettingAll's login buttons. The sender must put a
 * String there, or the cast throws.
 */
package security.Setting;

import android.os.Handler;
import android.os.Message;

class StatusTextHandler extends Handler  {
	
	final SettingAll settingAll;

	StatusTextHandler(SettingAll settingAll) {
		this.settingAll = settingAll;
	}

	@Override
	public void handleMessage(Message msg) {
	
		String text = (String) msg.obj;

		settingAll.loginButton.setText(text);
		settingAll.loginMainButton.setText(text);
		settingAll.loginSecureButton.setText(text);

		super.handleMessage(msg);
		
	}
	
}
