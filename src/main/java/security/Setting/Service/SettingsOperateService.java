/*
 * Forwards each start command's isCommand extra, false when absent, to PhoneLockHandler, which
 * opens the phone lock screen; BootForPhoneLock starts it with isCommand true.
 */
package security.Setting.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

/*
 *根据命令启动手机锁定界面
 */
public class SettingsOperateService extends Service{
	
	static Context serviceContext = null;
	/**
	 * Static, so it is created once when the class loads and is bound to that thread's looper;
	 * serviceContext must be set by onCreate before its messages run.
	 */
	private static Handler operateHandler = new PhoneLockHandler();
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		serviceContext = this;
	}
	
	/*Check the command of the service*/
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent == null){	
			stopSelf();
			return super.onStartCommand(intent, flags, startId);
		}
		Message message = operateHandler.obtainMessage();
		message.obj = intent.getBooleanExtra("isCommand",false); 
		operateHandler.sendMessage(message);
		return super.onStartCommand(intent, flags, startId);
	}
}
