/*
 * Runs on the main looper and tells the shared BackupListener, if one is set, that a background
 * copy task has posted its completion message.
 */
package security.Setting.backup;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class BackupHandler extends Handler{

	final BackupManager manager;

	BackupHandler(BackupManager backupmanager){
		super(Looper.getMainLooper());
		manager = backupmanager;
	}

	public void handleMessage(Message message){
		if (BackupManager.listener != null){
			BackupManager.listener.onBackupFinished();
		}
	       super.handleMessage(message);
	 }
}
