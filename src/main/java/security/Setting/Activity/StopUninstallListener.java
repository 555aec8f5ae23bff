package security.Setting.Activity;

import android.content.Intent;
import android.view.View;

/**
 * 防被卸载监听器
 * 
 */
class StopUninstallListener implements View.OnClickListener {

    final LockProgrammeMainActivity activity;

    StopUninstallListener(LockProgrammeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(activity,StopUnstallActivity.class);
        activity.startActivity(intent);
    }

}
