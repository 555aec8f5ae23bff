/*
 * Ends an encryption run: calls onEncryptDone, then turns the encrypt and send buttons back on and
 * sets encryptState to 0, which EncryptButtonClickListener needs before it toggles options.
 */
package ect.emessager.main.ui;

import ect.emessager.main.R;

class ResetEncryptButtonRunnable implements Runnable {
    final ComposeMessageActivity activity;

    ResetEncryptButtonRunnable(ComposeMessageActivity composemessageactivity) {
        activity = composemessageactivity;
    }

    @Override
    public void run() {
        activity.onEncryptDone();
        activity.encryptButton.setEnabled(true);
        activity.encryptState = 0;
        activity.encryptButton.setBackgroundResource(R.drawable.encrypt_btn);
        activity.sendButton.setEnabled(true);
    }
}
