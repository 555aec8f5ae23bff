/*
 * Ends a friend sync by clearing the syncing flag and requesting every contact's state. When the
 * friend list is ready, it sends a success text to SettingAll's refresh handler.
 */
package security.Setting;

import android.os.Message;

import ect.emessager.main.R;
import ect.emessager.main.ui.chat.ImManager;

class ImUpdateRunnable implements Runnable {

	final SettingAll settingAll;

	ImUpdateRunnable(SettingAll settingAll) {
		this.settingAll = settingAll;
	}

	@Override
	public void run() {
		
		ImManager.getInstance().setFriendsSyncing(false);
		ImManager.getInstance().requestAllContactStates(settingAll.context);

		if (ImManager.getInstance().isFriendsReady()) {

			Message msg = settingAll.refreshHandler.obtainMessage();
			msg.obj = settingAll.context.getString(R.string.im_update_success);
			msg.sendToTarget();

			// Clearing the ready flag means a later run sends no second success message until the
			// flag is set again.
			ImManager.getInstance().setFriendsReady(false);

		}

	}

}
