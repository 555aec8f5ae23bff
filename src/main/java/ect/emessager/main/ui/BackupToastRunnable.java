/*
 * Runnable that shows the long toast announcing the start of a database backup, using the owner
 * EctFunctionList as context.
 */
package ect.emessager.main.ui;

import android.widget.Toast;

import ect.emessager.main.R;

class BackupToastRunnable implements Runnable {
    final EctFunctionList owner;

    BackupToastRunnable(EctFunctionList owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner, owner.getString(R.string.startBackupDB), Toast.LENGTH_LONG).show();
    }
}
