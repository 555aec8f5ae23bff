/*
 * Does the same reset as ResetEncryptButtonRunnable and also re-enables the text editor: after
 * onEncryptDone, the encrypt and send buttons come back on and encryptState returns to 0.
 */
package ect.emessager.main.ui;

import ect.emessager.main.R;

class ResetEncryptInputRunnable implements Runnable {
    final ComposeMessageActivity activity;

    ResetEncryptInputRunnable(ComposeMessageActivity composemessageactivity) {
        activity = composemessageactivity;
    }

    @Override
    public void run() {
        activity.onEncryptDone();
        activity.encryptButton.setEnabled(true);
        activity.encryptState = 0;
        activity.encryptButton.setBackgroundResource(R.drawable.encrypt_btn);
        activity.sendButton.setEnabled(true);
        activity.textEditor.setEnabled(true);
    }
}
