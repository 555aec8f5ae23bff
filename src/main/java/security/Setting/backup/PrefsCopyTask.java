/*
 * Copies each given file into prefsPath under its own name; results go to copyResult, the field
 * backupWhitelist returns, and no completion message is sent.
 */
package security.Setting.backup;

import android.content.Context;

import java.io.File;

class PrefsCopyTask implements Runnable {
	final BackupManager manager;
	private final File files[];
	private final Context context;

	PrefsCopyTask(BackupManager backupmanager, File[] files, Context c) {
		super();
		manager = backupmanager;
		this.files = files;
		context = c;
	}

	public void run() {
		for(int i=0; i<files.length; i++){
			manager.copyResult = manager.copyFileOrReset(context, files[i], (new StringBuilder()).append(BackupManager.prefsPath).append(files[i].getName()).toString());
		}
	}
}
