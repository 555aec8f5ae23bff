/*
 * Asks IMConnectionService to register by starting it with type "register" from SettingAll's
 * context. It runs on the thread started by NewNumberAccountListener.
 */
package security.Setting;

import android.content.Intent;

import ect.emessager.main.ui.chat.IMConnectionService;

class RegisterServiceRunnable implements Runnable {

	final NewNumberAccountListener listener;

	RegisterServiceRunnable(NewNumberAccountListener listener) {
		this.listener = listener;
	}

	public void run() {
	
		Intent serviceIntent = new Intent(
				listener.prompt.settingAll.context,
				IMConnectionService.class);

		serviceIntent.putExtra("type", "register");
		listener.prompt.settingAll.context.startService(serviceIntent);

	}
}
