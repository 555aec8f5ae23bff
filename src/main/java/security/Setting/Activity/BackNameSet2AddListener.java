package security.Setting.Activity;

import android.content.Intent;
import android.view.View;

/**
 * Add row of the blacklist switch screen: opens the add-to-blacklist screen.
 */
class BackNameSet2AddListener implements View.OnClickListener {

    final BackNameSet2Activity activity;

    BackNameSet2AddListener(BackNameSet2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, BackNameAddStringActivity.class));
    }
}
