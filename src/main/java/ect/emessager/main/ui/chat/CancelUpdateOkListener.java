package ect.emessager.main.ui.chat;

import android.view.View;

/**
 * OK of the cancel-update dialog: the running automatic update offers no package, and the dialog
 * closes.
 */
class CancelUpdateOkListener implements View.OnClickListener {
    final CancelUpdateActivity activity;

    CancelUpdateOkListener(CancelUpdateActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        SoftUpdateChecker.cancelUpdate();
        activity.finish();
    }
}
