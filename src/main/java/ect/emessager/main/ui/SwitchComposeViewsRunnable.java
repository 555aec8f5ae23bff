/*
 * Hides the progress view and shows the compose panel. Because it changes views, it must run on
 * the UI thread.
 */
package ect.emessager.main.ui;

import android.view.View;

class SwitchComposeViewsRunnable implements Runnable {
    final ComposeMessageActivity activity;

    SwitchComposeViewsRunnable(ComposeMessageActivity _activity) {
        this.activity = _activity;
    }

    public void run() {
        activity.progressView.setVisibility(View.GONE);
        activity.composePanel.setVisibility(View.VISIBLE);
    }
}
