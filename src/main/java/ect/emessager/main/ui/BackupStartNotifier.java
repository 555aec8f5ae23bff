/*
 * Runnable that shows the started-backup text as a short toast on the Backup screen.
 */
package ect.emessager.main.ui;

import android.widget.Toast;

import ect.emessager.main.R;

class BackupStartNotifier implements Runnable {
	final Backup backup;
	BackupStartNotifier(Backup backup) { this.backup = backup; }

	public void run() {
		Toast.makeText(backup, backup.getString(R.string.startBackupDB), Toast.LENGTH_SHORT).show();
	}
}
