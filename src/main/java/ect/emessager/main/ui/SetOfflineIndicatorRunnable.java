/*
 * Gives the status indicator the offline image and hides the status text, leaving the indicator's
 * own visibility as it was.
 */
package ect.emessager.main.ui;

import ect.emessager.main.R;
import android.view.View;

class SetOfflineIndicatorRunnable implements Runnable {
    final ComposeMessageActivity activity;

    SetOfflineIndicatorRunnable(ComposeMessageActivity composemessageactivity) {
        activity = composemessageactivity;
    }

    @Override
    public void run() {
        activity.statusIndicator.setBackgroundResource(R.drawable.offline_indicator);
        activity.statusText.setVisibility(View.GONE);
    }
}
