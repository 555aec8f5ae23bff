/*
 * Calls the service's timeout handler once the countdown ends, reaching the service through the
 * runnable that created this timer; ticks are ignored.
 */
package ect.emessager.main.ui.chat;

import android.os.CountDownTimer;

class ReconnectTimer extends CountDownTimer {
    final TimerStartRunnable owner;

    ReconnectTimer(TimerStartRunnable timerstartrunnable, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        owner = timerstartrunnable;
    }

    public void onFinish() {
        owner.service.onTimeout();
    }

    public void onTick(long millisUntilFinished) {
    }
}
