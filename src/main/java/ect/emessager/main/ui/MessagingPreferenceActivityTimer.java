/*
 * Countdown whose only effect is to reset the activity's backPressCount to 0 when it finishes;
 * ticks do nothing.
 */
package ect.emessager.main.ui;

import android.os.CountDownTimer;

class MessagingPreferenceActivityTimer extends CountDownTimer {
	final MessagingPreferenceActivity activity;
	MessagingPreferenceActivityTimer(MessagingPreferenceActivity messagingpreferenceactivity, long l, long l1) {
		super(l, l1);
		activity = messagingpreferenceactivity;
	}
	
	public void onFinish() {
		activity.backPressCount = 0;
	}

	public void onTick(long l) {
	}
}
