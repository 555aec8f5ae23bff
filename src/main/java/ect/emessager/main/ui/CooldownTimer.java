/*
 * Count-down that clears the Settings back-press counter when it ends. Ticks do nothing, so only
 * the total duration matters.
 */
package ect.emessager.main.ui;

import android.os.CountDownTimer;

class CooldownTimer extends CountDownTimer {
	final Settings settings;
	CooldownTimer(Settings settings, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.settings = settings;
	}

	@Override
	public void onFinish() {
		settings.backPressCount = 0;
	}

	@Override
	public void onTick(long millisUntilFinished) {}
}
