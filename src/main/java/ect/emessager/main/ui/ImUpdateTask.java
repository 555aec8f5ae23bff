/*
 * Refreshes contact states. It clears the friends-syncing flag and requests every contact's state.
 * If the friends list is then ready, it posts a success text to the Settings service handler and
 * clears the ready flag.
 */
package ect.emessager.main.ui;

import android.os.Message;

import ect.emessager.main.R;
import ect.emessager.main.ui.chat.ImManager;

class ImUpdateTask implements Runnable {
	final Settings settings;
	ImUpdateTask(Settings settings) { this.settings = settings; }

	@Override
	public void run() {
		ImManager.getInstance().setFriendsSyncing(false);
		ImManager.getInstance().requestAllContactStates(settings);
		if(ImManager.getInstance().isFriendsReady()){
			Message msg = settings.serviceHandler.obtainMessage();
			msg.obj = settings.getString(R.string.im_update_success);
			msg.sendToTarget();
			// Clearing the flag here means one success message is sent per ready state.
			ImManager.getInstance().setFriendsReady(false);
		}
	}
}
