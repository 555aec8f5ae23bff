package security.Setting.Activity;

import android.view.View;

/**
 * Cancel button of the add-to-blacklist screen: closes it without adding.
 */
class BackNameRemoveListener implements View.OnClickListener {

    final BackNameAddStringActivity activity;

    BackNameRemoveListener(BackNameAddStringActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
