/*
 * Countdown shown while pattern entry is locked out. Each tick writes the too-many-attempts header
 * and a footer with the seconds left. On finish it resets the wrong-attempt count and returns the
 * screen to the NeedToUnlock stage.
 */
package ect.emessager.main.ui;

import android.os.CountDownTimer;
import android.widget.TextView;

import ect.emessager.main.R;

class LockoutCountDownTimer extends CountDownTimer {
    final ConfirmLockPattern activity;

    LockoutCountDownTimer(ConfirmLockPattern confirmlockpattern, long l, long l1) {
        super(l, l1);
        activity = confirmlockpattern;
    }

    @Override
    public void onFinish() {
        activity.numWrongAttempts = 0;
        activity.updateForStage(ConfirmStage.NeedToUnlock);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.headerTextView.setText(R.string.lockpattern_too_many_failed_confirmation_attempts_header);
        // The seconds are truncated, not rounded: 29,600 ms left shows 29.
        int i = (int)(millisUntilFinished / 1000L);
        TextView textview = activity.footerTextView;
        String s = activity.getString(R.string.lockpattern_too_many_failed_confirmation_attempts_footer, new Object[] {
                Integer.valueOf(i)
            });
        textview.setText(s);
    }
}
