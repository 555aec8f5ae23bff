/*
 * Shows a long toast, built with the activity's base context, saying that the sent message was
 * saved in the secure store.
 */
package ect.emessager.main.ui;

import android.widget.Toast;

import ect.emessager.main.R;

class ShowSecureSavedToastRunnable implements Runnable {
    final ComposeMessageActivity activity;

    ShowSecureSavedToastRunnable(ComposeMessageActivity composemessageactivity) {
        activity = composemessageactivity;
    }

    @Override
    public void run() {
        new Toast(activity.getBaseContext());
        Toast.makeText(activity.getBaseContext(), activity.getResources().getString(R.string.send_message_saved_in_secure), Toast.LENGTH_LONG).show();
    }
}
