/*
 * Shows R.string.startBackupDB as a long Toast with the owning ContactControl as Context. Being a
 * Runnable, it can be handed to a handler on the UI thread, where a Toast must be created.
 */
package com.ixvafen;

import android.widget.Toast;

import ect.emessager.main.R;

/**
 * Shows the backup-start message.
 */
class ShowStartBackupToastTask implements Runnable {
    final ContactControl control;

    ShowStartBackupToastTask(ContactControl contactcontrol) {
        super();
        control = contactcontrol;
    }

    @Override
    public void run() {
        Toast.makeText(control, control.getString(R.string.startBackupDB), Toast.LENGTH_LONG)
                .show();
    }
}
