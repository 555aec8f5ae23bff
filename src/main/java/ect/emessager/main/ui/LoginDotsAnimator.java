/*
 * Polls once a second while a login is in progress. Each pass sends the register handler a
 * logging-in text with a cycling row of dots. It signals the login result handler once the user is
 * online or the login ends.
 */
package ect.emessager.main.ui;

import android.os.Message;

import ect.emessager.main.R;
import ect.emessager.main.ui.chat.ImManager;

class LoginDotsAnimator implements Runnable {
	final Settings settings;
	LoginDotsAnimator(Settings settings) { this.settings = settings; }

	@Override
	public void run() {
		int i = 1;
		String[] HEART_MOVE = { "  ", " . ", " . . ", " . . . ",
				" . . . . ", " . . . . . ", " . . . . . . ",
				" . . . . . . . ", " . . . . . . . . ", " . . . . . . . . . " };
		for (; ImManager.getInstance().isLoggingIn();) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}
			// Online is checked before the logging-in flag, so a finished login sends one result
			// and returns.
			if(ImManager.getInstance().isOnline()){
				settings.loginResultHandler.obtainMessage().sendToTarget();
				return;
			}
			if (ImManager.getInstance().isLoggingIn()) {
				Message msg = settings.registerHandler.obtainMessage();
				msg.obj = settings.getString(R.string.im_having_in_hard_login_text)+HEART_MOVE[i-1];
				msg.sendToTarget();
			} else {
				settings.loginResultHandler.obtainMessage().sendToTarget();
				break;
			}
			// i runs from 1 to 10 and then wraps, so HEART_MOVE[i-1] stays in bounds. After the
			// tenth string, i becomes 11 and is reset to 1.
			i++;
			if (i > 10) {
				i = 1;
			}
		}
	}
}
