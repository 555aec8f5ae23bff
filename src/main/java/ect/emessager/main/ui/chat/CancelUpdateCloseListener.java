package ect.emessager.main.ui.chat;

import android.view.View;

/**
 * Cancel of the cancel-update dialog: the update goes on and the dialog closes.
 */
class CancelUpdateCloseListener implements View.OnClickListener {
    final CancelUpdateActivity activity;

    CancelUpdateCloseListener(CancelUpdateActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
