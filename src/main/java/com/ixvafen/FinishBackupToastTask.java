/*
 * Toast.makeText needs a Context and a thread with a Looper, so this Runnable uses the owning
 * ContactControl and shows the finishBackupDB text for the long duration.
 */
package com.ixvafen;

import android.widget.Toast;

import ect.emessager.main.R;

/**
 * Shows the backup-finished message.
 */
class FinishBackupToastTask implements Runnable {
    final ContactControl control;

    FinishBackupToastTask(ContactControl contactcontrol) {
        super();
        control = contactcontrol;
    }

    @Override
    public void run() {
        Toast.makeText(control, control.getString(R.string.finishBackupDB), Toast.LENGTH_LONG)
                .show();
    }
}
