/*
 * Runs onEncryptDone, then sets encryptState to 0, restores the encrypt button's background and
 * enables the encrypt and send buttons, the reset EncryptButtonClickListener's first check depends
 * on.
 */
package ect.emessager.main.ui;

import ect.emessager.main.R;

class ResetEncryptStateRunnable implements Runnable {
    final ComposeMessageActivity activity;

    ResetEncryptStateRunnable(ComposeMessageActivity composemessageactivity) {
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
