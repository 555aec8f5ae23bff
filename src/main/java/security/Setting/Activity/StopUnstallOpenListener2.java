package security.Setting.Activity;

import android.content.Intent;
import android.view.View;

/**
 * Password row of the uninstall protection screen: opens the uninstall password choice.
 */
class StopUnstallOpenListener2 implements View.OnClickListener {

    final StopUnstallActivity activity;

    StopUnstallOpenListener2(StopUnstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SetUnstallPasswordActivity.class));
    }
}
