package security.Setting;

import android.content.Intent;

import ect.emessager.main.ui.chat.IMConnectionService;
import ect.emessager.main.ui.chat.ImManager;
import ect.emessager.main.util.SimInfo;

/**
 * Runs on the worker thread started by connectIm. Registered users are logged in, and unregistered
 * users are checked by IMSI.
 */
class ConnectImRunnable implements Runnable {

	final Setting setting;
	
	ConnectImRunnable(Setting setting){
		this.setting=setting;
	}
	
	@Override
	public void run() {
	
		if (ImManager.getInstance().isRegistered()) {

			Intent serviceIntent = new Intent(setting,
					IMConnectionService.class);

			serviceIntent.putExtra("type", "login");
			serviceIntent.putExtra("timeout", false);

			// These flags are set before the service start is requested, so they are already in
			// place when the service begins.
			ImManager.getInstance().setLoggingIn(true);
			ImManager.getInstance().setIdle(true);

			setting.startService(serviceIntent);

		} else {

			if (ImManager.getInstance().needsSimCheck()) {

				ImManager.getInstance().setSimChecking(false);
				String imsi = SimInfo.getImsi(setting);
				String[] msg = ImManager.getInstance().queryPhoneNumberByImsi(setting, imsi, "queryIMSI");
				ImManager.getInstance().setSimChecked(true);
				// not registered yet: offer registration
				if (msg[0].equals("NONE")) {
					// Reached when the first query result is "NONE", meaning no account matched
					// this IMSI. queryPhoneNumberByImsi must return at least one element. The query is marked
					// done only on this path.
					setting.showRegisterDialog();
					ImManager.getInstance().setSimChecking(true);
				}

			}

		}

	}

}
