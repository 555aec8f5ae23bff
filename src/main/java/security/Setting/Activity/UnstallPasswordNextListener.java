package security.Setting.Activity;

import android.content.Intent;
import android.view.View;

/**
 * "Own password" row of the uninstall password screen: opens the screen that sets it.
 */
class UnstallPasswordNextListener implements View.OnClickListener {

    final SetUnstallPasswordActivity activity;

    UnstallPasswordNextListener(SetUnstallPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SetUnstallPassword2Activity.class));
    }
}
