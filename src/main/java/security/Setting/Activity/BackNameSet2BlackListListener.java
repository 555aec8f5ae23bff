package security.Setting.Activity;

import android.content.Intent;
import android.view.View;

/**
 * Blacklist row of the blacklist switch screen: opens the list of blocked names.
 */
class BackNameSet2BlackListListener implements View.OnClickListener {

    final BackNameSet2Activity activity;

    BackNameSet2BlackListListener(BackNameSet2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, BackNameListActivity.class));
    }
}
