/*
 * Asks IMConnectionService to register by starting it with type "register" and Setting as the
 * context. It runs on the thread started by NewNumberAccountDialogListener.
 */
package security.Setting;

import android.content.Intent;

import ect.emessager.main.ui.chat.IMConnectionService;

class RegisterDialogServiceRunnable implements Runnable {

	final NewNumberAccountDialogListener listener;

	RegisterDialogServiceRunnable(NewNumberAccountDialogListener listener) {

		this.listener = listener;

	}

	public void run() {
		
		Intent serviceIntent = new Intent(listener.handler.setting,
				IMConnectionService.class);
		serviceIntent.putExtra("type", "register");
		listener.handler.setting.startService(serviceIntent);

	}

}
