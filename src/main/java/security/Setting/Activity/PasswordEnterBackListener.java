package security.Setting.Activity;

import android.content.Intent;
import android.view.View;

/**
 * Back button of the app-lock screen: leaves for the home screen, the locked app stays locked.
 */
class PasswordEnterBackListener implements View.OnClickListener {

    final PasswordEnter activity;

    PasswordEnterBackListener(PasswordEnter activity) {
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
