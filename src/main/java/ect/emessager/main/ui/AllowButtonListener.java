/*
 * Click handler that answers yes on the held confirmation activity by calling its sendAnswer with
 * true.
 */
package ect.emessager.main.ui;

import android.view.View;

class AllowButtonListener implements View.OnClickListener {
    final ConfirmRateLimitActivity activity;

    AllowButtonListener(ConfirmRateLimitActivity confirmratelimitactivity) {
        super();
        activity = confirmratelimitactivity;
    }

    public void onClick(View v) {
        activity.sendAnswer(true);
    }
}
