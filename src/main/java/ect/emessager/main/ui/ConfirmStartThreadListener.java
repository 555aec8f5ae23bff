/*
 * Dialog button handler that records a "yes" in the static ComposeMessageActivity.userConfirmed
 * flag and then starts the waiting thread.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

class ConfirmStartThreadListener implements DialogInterface.OnClickListener {
    private final Thread thread;
    final ComposeMessageActivity activity;

    ConfirmStartThreadListener(ComposeMessageActivity _activity,Thread _thread) {
        this.activity = _activity;
        this.thread = _thread;
    }

    /**
     * The flag is written before start, so the thread reads true. A Thread can start only once, so
     * a second call throws IllegalThreadStateException.
     */
    public void onClick(DialogInterface dialog, int whichButton) {
        ComposeMessageActivity.userConfirmed = true;
        this.thread.start();
    }
}
