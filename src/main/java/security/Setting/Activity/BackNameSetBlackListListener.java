package security.Setting.Activity;

import android.content.Intent;
import android.view.View;

/**
 * Blacklist button of the blacklist menu: opens the list of blocked names.
 */
class BackNameSetBlackListListener implements View.OnClickListener {

    final BackNameSetActivity activity;

    BackNameSetBlackListListener(BackNameSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, BackNameListActivity.class));
    }
}
