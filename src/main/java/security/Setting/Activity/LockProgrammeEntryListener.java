package security.Setting.Activity;

import android.content.Intent;
import android.view.View;

/**
 * 
 * 监听，点击打开加锁设置按钮
 * 
 */
class LockProgrammeEntryListener implements View.OnClickListener {

    final LockProgrammeMainActivity activity;

    LockProgrammeEntryListener(LockProgrammeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(activity,LockProgrammeSetActivity.class);
        activity.startActivity(intent);
    }

}
