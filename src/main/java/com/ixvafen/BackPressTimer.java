/*
 * Countdown timer owned by a ContactTabControl. When the countdown expires, back presses counted
 * earlier no longer add to the count, so only presses made within the countdown window count
 * together.
 */
package com.ixvafen;

import android.os.CountDownTimer;

/**
 * Resets backPressCount to 0 when the countdown ends; ticks are ignored.
 */
class BackPressTimer extends CountDownTimer {
    final ContactTabControl tabControl;

    BackPressTimer(ContactTabControl control, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.tabControl = control;
    }

    @Override
    public void onFinish() {
        this.tabControl.backPressCount = 0;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
