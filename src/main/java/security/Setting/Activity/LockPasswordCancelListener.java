package security.Setting.Activity;

import android.view.View;

/**
 * Cancel button of the app-lock password screen: closes it without saving.
 */
class LockPasswordCancelListener implements View.OnClickListener {

    final SetlockPrPasswordActivity activity;

    LockPasswordCancelListener(SetlockPrPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
