package security.Setting.Activity;

import android.content.Intent;
import android.view.View;

/**
 * "Enable blacklist" button of the blacklist menu: opens the blacklist switch screen.
 */
class BackNameSetNext2Listener implements View.OnClickListener {

    final BackNameSetActivity activity;

    BackNameSetNext2Listener(BackNameSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, BackNameSet2Activity.class));
    }
}
