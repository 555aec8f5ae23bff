/*
 * Copies each given file into the databases folder path under its own name, overwriting the
 * target; databasesResult keeps only the last file's code. It then posts an empty message, which
 * BackupHandler turns into onBackupFinished on the main thread.
 */
package security.Setting.backup;

import android.content.Context;

import java.io.File;

class DatabaseCopyTask implements Runnable {
    final BackupManager manager;

    private final File files[];

    private final Context context;

    DatabaseCopyTask(BackupManager backupmanager, File[] files, Context c) {
        super();
        this.manager = backupmanager;
        this.files = files;
        this.context = c;
    }

    public void run() {
        for (int i = 0; i < this.files.length; i++) {
            this.manager.databasesResult = this.manager.copyFileOrReset(this.context, this.files[i],
                    (new StringBuilder()).append(BackupManager.databasePath).append(
                            this.files[i].getName()).toString());
        }

        this.manager.handler.sendMessage(this.manager.handler.obtainMessage());
    }
}
