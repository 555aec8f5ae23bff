/*
 * Opens the LockProgrammeActivity list from LockProgrammeSetActivity on click, using an explicit
 * intent with no extras.
 */
package security.Setting.Activity;

import android.content.Intent;
import android.view.View;

/**
 * 
 * 监听，打开程序锁列表界面
 * 
 */
class LockProgrammeOpenListener implements View.OnClickListener {

    final LockProgrammeSetActivity activity;

    LockProgrammeOpenListener(LockProgrammeSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.startActivity(new Intent(activity,LockProgrammeActivity.class));
    }

}
