package security.Setting.Activity;

import android.view.View;

import security.Setting.util.PasswordLockout;

/**
 * "Forgot password" button of the uninstall lock screen: sends the passwords by SMS to the
 * security number.
 */
class UnstallLockActionListener implements View.OnClickListener {

    final UnstallLockActivity activity;

    UnstallLockActionListener(UnstallLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PasswordLockout.sendPasswordReminder(activity);
    }
}
