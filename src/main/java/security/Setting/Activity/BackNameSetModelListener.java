package security.Setting.Activity;

import android.content.Intent;
import android.view.View;

/**
 * Mode button of the blacklist menu: opens the blacklist mode screen.
 */
class BackNameSetModelListener implements View.OnClickListener {

    final BackNameSetActivity activity;

    BackNameSetModelListener(BackNameSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, BackNameSetModelActivity.class));
    }
}
