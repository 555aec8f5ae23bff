/*
 * Runnable that shows the started-backup text as a short toast on the Settings screen.
 */
package ect.emessager.main.ui;

import android.widget.Toast;

import ect.emessager.main.R;

class BackupStartToast2 implements Runnable {
	final Settings settings;
	BackupStartToast2(Settings settings) { this.settings = settings; }

	public void run() {
		Toast.makeText(settings,
				             settings.getString(R.string.startBackupDB),
				             Toast.LENGTH_SHORT).show();
	}
}
