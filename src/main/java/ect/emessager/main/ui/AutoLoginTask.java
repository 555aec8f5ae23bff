package ect.emessager.main.ui;

import android.content.Intent;

import ect.emessager.main.ui.chat.IMConnectionService;
import ect.emessager.main.ui.chat.ImManager;
import ect.emessager.main.util.SimInfo;

class AutoLoginTask implements Runnable {
	final Settings settings;
	AutoLoginTask(Settings settings) { this.settings = settings; }

	@Override
	public void run() {
		if (ImManager.getInstance().isRegistered()) {
			Intent loginIntent = new Intent(settings, IMConnectionService.class);
			loginIntent.putExtra("type", "login");
			loginIntent.putExtra("timeout", false);
			// Both flags are set before the service starts, so pollers looping on
			// isLoggingIn see the login at once.
			ImManager.getInstance().setLoginAllowed(true);
			ImManager.getInstance().setLoggingIn(true);
			settings.startService(loginIntent);
		} else {
			if (ImManager.getInstance().needsSimCheck()) {
				ImManager.getInstance().setSimChecking(false);
				String imsi = SimInfo.getImsi(settings);
				String[] result = ImManager.getInstance().queryPhoneNumberByImsi(settings, imsi, "queryIMSI");
				ImManager.getInstance().setSimChecked(true);
				// queryPhoneNumberByImsi must return a non-empty array; on NONE the check is re-armed.
				if (result[0].equals("NONE")) {
					settings.notifyRegisterResult();
					ImManager.getInstance().setSimChecking(true);
				}
			}
		}
	}
}
