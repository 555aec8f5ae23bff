/*
 * On each start, asks BackupChecker whether a backup can be restored and, if so, posts its
 * last-modified value to RestoreDataHandler, which opens the restore screen and stops this
 * service.
 */
package security.Setting.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import security.Setting.util.BackupChecker;

/**
 * Restores the backup.
 */
public class RestoreDataFromSD extends Service{
	
	Context serviceContext = null;
	/**
	 * Built with the service instance so the handler can read serviceContext, which onCreate sets
	 * before any start command arrives.
	 */
	Handler restoreHandler = new RestoreDataHandler(this);
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		serviceContext = this;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent == null){	
			stopSelf();
		}
		BackupChecker backupChecker =  BackupChecker.getInstance(serviceContext);
		if(backupChecker.canRestore()){
			
			Message message = restoreHandler.obtainMessage();
			message.obj = backupChecker.getLastModified();
			restoreHandler.sendMessage(message);
		}
		
		return super.onStartCommand(intent, flags, startId);
	}
}
