package ect.emessager.main.ui.chat;

import android.view.View;

/**
 * "Later" of the manual-registration screen: closes it (onDestroy records the skip).
 */
class ManualRegisterCancelListener implements View.OnClickListener {
    final ManualRegisterActivity activity;

    ManualRegisterCancelListener(ManualRegisterActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
