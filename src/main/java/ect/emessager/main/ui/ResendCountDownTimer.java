/*
 * Timer that does nothing on each tick. When the time runs out, it sets the owner's backPressCount
 * back to 0, so earlier presses stop counting.
 */
package ect.emessager.main.ui;

import android.os.CountDownTimer;

class ResendCountDownTimer extends CountDownTimer {
    final EctFunctionList owner;

    ResendCountDownTimer(EctFunctionList owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        owner.backPressCount = 0;
    }
}
