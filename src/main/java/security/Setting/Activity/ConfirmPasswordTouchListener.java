/*
 * Touch handler that passes each touch on confirmPasswordEdit to
 * PrivateEntryPassword.forwardTouch, then returns true to consume it, so the field's own touch
 * handling is skipped.
 */
package security.Setting.Activity;

import android.view.MotionEvent;
import android.view.View;

class ConfirmPasswordTouchListener implements View.OnTouchListener {
    final PrivateEntryPassword passwordActivity;

    ConfirmPasswordTouchListener(PrivateEntryPassword activity) {
        this.passwordActivity = activity;
    }

    public boolean onTouch(View view, MotionEvent event) {
        passwordActivity.forwardTouch(passwordActivity.confirmPasswordEdit, event);
        return true;
    }
}
