package security.Setting.Activity;

import android.view.View;

/**
 * Cancel button of the amend app-lock password screen: closes it.
 */
class AmendLockCancelListener implements View.OnClickListener {

    final AmendLockPasswordActivity activity;

    AmendLockCancelListener(AmendLockPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
