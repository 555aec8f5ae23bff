/*
 * Copies to the external database folder only those files whose names appear in backupNames, and
 * skips one name even when it is listed. Each match overwrites its target, and copyResult keeps
 * only the last code. After the loop it posts a message, so the listener hears onBackupFinished on
 * the main thread even when nothing was copied.
 */
package security.Setting.backup;

import android.content.Context;

import java.io.File;

import security.Setting.data.StoragePaths;

class WhitelistCopyTask implements Runnable {
    final BackupManager manager;

    private final File files[];

    private final Context context;

    WhitelistCopyTask(BackupManager backupmanager, File[] files1, Context c) {
        super();
        this.manager = backupmanager;
        this.files = files1;
        this.context = c;
    }

    public void run() {
        for (int i = 0; i < this.files.length; i++) {
            for (int j = 0; j < BackupManager.backupNames.size(); j++) {
                if (((String) BackupManager.backupNames.get(j)).equals(this.files[i]
                        .getName())) {
                	if ("ect_u".equals(this.files[i]
                            .getName())) continue;
                    this.manager.copyResult = this.manager.copyFile(this.context, this.files[i],
                            (new StringBuilder()).append(StoragePaths.dataFileDirPath)
                                    .append(this.files[i].getName()).toString());
                }
            }
        }
        this.manager.handler.sendMessage(this.manager.handler.obtainMessage());
    }
}
