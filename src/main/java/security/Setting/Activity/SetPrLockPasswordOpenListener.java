/*
 * Opens SetPrLockPrasswordActivity from LockProgrammeSetActivity on click, using an explicit
 * intent with no extras, and leaves the settings screen underneath.
 */
package security.Setting.Activity;

import android.content.Intent;
import android.view.View;

/**
 * 
 * 监听，点击设置加锁密码
 * 
 */
class SetPrLockPasswordOpenListener implements View.OnClickListener {

    final LockProgrammeSetActivity activity;

    SetPrLockPasswordOpenListener(LockProgrammeSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(activity,SetPrLockPrasswordActivity.class);
        activity.startActivity(intent);
    }

}
