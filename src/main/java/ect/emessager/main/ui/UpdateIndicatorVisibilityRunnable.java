/*
 * Sets the status container, indicator and text visibility from a requested value. Secret mode
 * forces all three hidden when showing is asked for, and the offline flag keeps the indicator
 * visible with the offline image when hiding is asked for.
 */
package ect.emessager.main.ui;

import ect.emessager.main.R;
import android.view.View;

class UpdateIndicatorVisibilityRunnable implements Runnable {
    final ComposeMessageActivity activity;
    private final boolean offline;
    private final int visibility;

    UpdateIndicatorVisibilityRunnable(ComposeMessageActivity composemessageactivity, int i, boolean flag) {
        activity = composemessageactivity;
        visibility = i;
        offline = flag;
    }

    @Override
    public void run() {
        // 0 is View.VISIBLE; with secret mode 1 the request to show is overridden and all three
        // views go GONE.
        if (visibility == 0) {
            if (ConversationList.getSecretMode() == 1) {
                activity.statusContainer.setVisibility(View.GONE);
                activity.statusIndicator.setVisibility(View.GONE);
                activity.statusText.setVisibility(View.GONE);
            } else {
                activity.statusContainer.setVisibility(visibility);
                activity.statusIndicator.setVisibility(visibility);
                activity.statusText.setVisibility(visibility);
            }
        } else {
            // For a hide request the offline flag keeps the container and indicator shown with the
            // offline image while the text still takes the requested value; for example 8 with
            // offline true hides only the text.
            if (offline) {
                activity.statusIndicator.setBackgroundResource(R.drawable.offline_indicator);
                activity.statusIndicator.setVisibility(View.VISIBLE);
                activity.statusContainer.setVisibility(View.VISIBLE);
            } else {
                activity.statusIndicator.setVisibility(visibility);
                activity.statusContainer.setVisibility(visibility);
            }
            activity.statusText.setVisibility(visibility);
        }
    }
}
