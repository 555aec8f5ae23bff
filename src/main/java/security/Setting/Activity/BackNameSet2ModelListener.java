package security.Setting.Activity;

import android.content.Intent;
import android.view.View;

/**
 * Mode row of the blacklist switch screen: opens the blacklist mode screen.
 */
class BackNameSet2ModelListener implements View.OnClickListener {

    final BackNameSet2Activity activity;

    BackNameSet2ModelListener(BackNameSet2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, BackNameSetModelActivity.class));
    }
}
