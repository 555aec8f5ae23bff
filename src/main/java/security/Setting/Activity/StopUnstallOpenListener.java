package security.Setting.Activity;

import android.content.Intent;
import android.view.View;

/**
 * 防被卸载监听器
 * 
 */
class StopUnstallOpenListener implements View.OnClickListener {

    final LockProgrammeMainActivity activity;

    StopUnstallOpenListener(LockProgrammeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(activity,StopUnstallActivity.class);
        activity.startActivity(intent);
    }

}
