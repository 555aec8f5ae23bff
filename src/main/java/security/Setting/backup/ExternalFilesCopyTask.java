/*
 * Copies each given file, except one skipped file name, into the external prefs folder under the
 * same name. externalResult keeps only the last copy's code, and no completion message is posted.
 */
package security.Setting.backup;

import android.content.Context;

import java.io.File;

import security.Setting.data.StoragePaths;

class ExternalFilesCopyTask implements Runnable {
	final BackupManager manager;

	ExternalFilesCopyTask(BackupManager backupmanager, File[] files, Context c) {
		super();
		manager = backupmanager;
		this.files = files;
		context = c;
	}

	public void run() {
		for(int i=0; i<files.length; i++){
			if("ect.emessager.serve.xml".equals(files[i].getName())){
				continue;
			}
			manager.externalResult = manager.copyFile(context, files[i], (new StringBuilder())
				.append(StoragePaths.pFileDirPath).append(files[i].getName()).toString());
		}

	}

	private final File files[];
	private final Context context;
}
