/*
 * Click handler that answers no on the held confirmation activity by calling its sendAnswer with
 * false.
 */
package ect.emessager.main.ui;

import android.view.View;

class DenyButtonListener implements View.OnClickListener {
    final ConfirmRateLimitActivity activity;

    DenyButtonListener(ConfirmRateLimitActivity confirmratelimitactivity) {
        super();
        activity = confirmratelimitactivity;
    }

    public void onClick(View v) {
        activity.sendAnswer(false);
    }
}
