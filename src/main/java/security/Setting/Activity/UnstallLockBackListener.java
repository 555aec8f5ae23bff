package security.Setting.Activity;

import android.content.Intent;
import android.view.View;

/**
 * Back button of the uninstall lock screen: leaves for the home screen, the locked screen stays locked.
 */
class UnstallLockBackListener implements View.OnClickListener {

    final UnstallLockActivity activity;

    UnstallLockBackListener(UnstallLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(home);
        activity.finish();
    }
}
