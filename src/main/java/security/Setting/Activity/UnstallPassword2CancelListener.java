package security.Setting.Activity;

import android.view.View;

/**
 * Cancel button of the uninstall password screen: closes it without saving.
 */
class UnstallPassword2CancelListener implements View.OnClickListener {

    final SetUnstallPassword2Activity activity;

    UnstallPassword2CancelListener(SetUnstallPassword2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
