/*
 * Calls finish() on the AlterPassWordActivity it was built with; nothing on that screen is saved.
 */
package ect.emessager.main.ui.chat;

import android.view.View;

/**
 * Closes the change-password screen.
 */
class FinishClickListener implements View.OnClickListener {
    final AlterPassWordActivity activity;

    FinishClickListener(AlterPassWordActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
