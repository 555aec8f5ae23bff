/*
 * Runnable that shows the finished-backup text as a short toast on the Backup screen.
 */
package ect.emessager.main.ui;

import android.widget.Toast;

import ect.emessager.main.R;

class BackupCompleteToast implements Runnable {
	final Backup backup;
	BackupCompleteToast(Backup backup) { this.backup = backup; }

	public void run() {
		Toast.makeText(backup, backup.getString(R.string.finishBackupDB), Toast.LENGTH_SHORT).show();
	}
}
