package security.Setting.Recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import security.Setting.Service.BootStrapStartUpService;
import security.Setting.Service.SettingsOperateService;
import security.Setting.util.PreferenceStore;

/**
 * 监听自动启动事件
 */
public class BootForPhoneLock extends BroadcastReceiver {

	private CountDownTimer lockTimer;
	static int retryCount = 0;

	/**
	 * Start the timer if the time instance is null. Or reset the timer.
	 * 
	 * @param context
	 *            The application context.
	 */
	final void startLockTimer(Context context) {
		if (lockTimer == null) {
			lockTimer = new LockCountDownTimer(this, 60 * 1000, 2 * 1000,
					context);
			lockTimer.start();
		} else {
			if (null != lockTimer) {
				lockTimer.start();
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			BootStrapStartUpService.startStartUpService(context);

			// Start the settings service when both settings are on.
			if (PreferenceStore.getBooleanSetting(context,
					"ESEC1027", true)
					&& PreferenceStore.getBooleanSetting(context,
							"ESEC1032", false)) {
				intent.setClass(context, SettingsOperateService.class);
				intent.putExtra("isCommand", true);
				context.startService(intent);
			}
			// Check again after one minute.
			startLockTimer(context);
		}
	}
}
