/*
 * Dialog button handler that records a "no" in the static ComposeMessageActivity.userConfirmed
 * flag and then starts the waiting thread.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

class CancelStartThreadListener implements DialogInterface.OnClickListener {
    private final Thread thread;
    final ComposeMessageActivity activity;

    CancelStartThreadListener(ComposeMessageActivity _activity,Thread _thread) {
        this.activity = _activity;
        this.thread = _thread;
    }

    /**
     * The flag is written before start, so the thread reads false. A Thread can start only once,
     * so a second call throws IllegalThreadStateException.
     */
    public void onClick(DialogInterface dialog, int whichButton) {
        ComposeMessageActivity.userConfirmed = false;
        this.thread.start();
    }
}
