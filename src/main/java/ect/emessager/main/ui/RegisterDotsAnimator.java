/*
 * Polls the shared registration flag once a second. While unregistered, it sends the Settings
 * status handler a registering text with a cycling row of dots. Once registered, it sends the
 * registered text.
 */
package ect.emessager.main.ui;

import android.os.Message;

import ect.emessager.main.R;
import ect.emessager.main.ui.chat.ImManager;

class RegisterDotsAnimator implements Runnable {
	final Settings settings;
	RegisterDotsAnimator(Settings settings) { this.settings = settings; }

	@Override
	public void run() {
		int i = 1;
		String[] HEART_MOVE = { "  ", " . ", " . . ", " . . . ",
				" . . . . ", " . . . . . ", " . . . . . . ",
				" . . . . . . . ", " . . . . . . . . ", " . . . . . . . . . " };
		// Exits when isRegistered() turns true or the thread is interrupted; until then one
		// message goes out each second.
		for (;;) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e2) {
				// Restoring the interrupt flag lets the code running this thread still see the
				// interruption after return.
				Thread.currentThread().interrupt();
				return;
			}
			Message msg = settings.statusHandler.obtainMessage();
			if (ImManager.getInstance().isRegistered()) {
				msg.obj = settings.getString(R.string.register_ime);
				msg.sendToTarget();
				break;
			} else {
				msg.obj = settings.getString(R.string.im_register_ing)+HEART_MOVE[i-1];
				msg.sendToTarget();
			}
			// i cycles from 1 to 10, so HEART_MOVE[i-1] stays in bounds. After the tenth string it
			// wraps back to the first, two-space entry.
			i++;
			if (i > 10) {
				i = 1;
			}
		}
	}
}
