/*
 * Runs the lock service. It loads the lock password and the app-lock, phone-lock and stealth
 * switches into static fields, starts one LockMonitorTask loop and one LockActivityHandler, and
 * registers an SmsReceiver. The loop reads the shared static state through the accessors and
 * lockMonitor. setLockPaused and setStealthMode change that state under lockMonitor and call
 * notifyAll when the change lets the loop run.
 */
package security.Setting.Service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;

import ect.emessager.main.db.LockProgramDB;
import ect.emessager.main.transaction.SmsReceiver;

import java.util.ArrayList;
import java.util.List;

import security.Setting.data.Prefs;
import security.Setting.util.PreferenceStore;

/**
 * 锁屏界面进行密码检查的服务
 */
public class BootStrapStartUpService extends Service {

	private static Intent serviceIntent;
	/**
	 * Static so the endless monitor loop is started only once per process, however often onStart
	 * runs.
	 */
	private static AsyncTask monitorTask;

	/**
	 * Created on the thread that first runs onStart, so its messages are handled there.
	 */
	static Handler lockHandler;
	static boolean lockPaused;
	/**
	 * Guards lockPaused and stealthModeEnabled; the monitor loop waits on it while paused and not
	 * in stealth mode.
	 */
	static Object lockMonitor = new Object();

	private static String lockPassword = "";
	static boolean appLockEnabled = false;

	public static Boolean lockedAppForeground;
	public static Boolean lockStarted;
	private static String lastPackage = "";

	private static boolean phoneLockEnabled = false;
	private static boolean stealthModeEnabled = false;

	/**
	 * @param context
	 *            Start the startup service
	 */
	public static void startStartUpService(Context context) {
		// The intent is built once from the first caller's context and reused for every later
		// start.
		if (serviceIntent == null) {
			serviceIntent = new Intent(context, BootStrapStartUpService.class);
		}
		if (serviceIntent != null)
			context.startService(serviceIntent);
	}

	public static void setLockPassword(String password) {
		lockPassword = password;
	}

	public static void setLockPaused(boolean isLockPaused) {
		synchronized (lockMonitor) {
			if (isLockPaused != lockPaused) {
				lockPaused = isLockPaused;
				// Only a change to unpaused wakes the loop; pausing takes effect at its next pass.
				if (!lockPaused) {
					lockMonitor.notifyAll();
				}
			}
		}
	}

	public static void setStealthMode(boolean isStealthMode) {
		synchronized (lockMonitor) {
			if (isStealthMode != stealthModeEnabled) {
				stealthModeEnabled = isStealthMode;
				// Enabling stealth wakes the loop too, since the loop does not wait while stealth
				// mode is on.
				if (stealthModeEnabled) {
					lockMonitor.notifyAll();
				}
			}
		}
	}

	public static void setAppLockEnabled(boolean enabled) {
		appLockEnabled = enabled;
	}

	public static void setPhoneLockEnabled(boolean enabled) {
		phoneLockEnabled = enabled;
	}

	/**
	 * @param stealthMode
	 *            Set stealth status.
	 */
	public static void applyStealthMode(boolean stealthMode) {
		setStealthMode(stealthMode);
	}

	/**
	 * 锁定程序的包
	 * 
	 * @param context
	 *            The application context.
	 * @return The number of locked programs.
	 */
	public static long countLockedPrograms(Context context) {
		long count = 0;
		Cursor cursor = LockProgramDB.getDatabase(context).rawQuery(
				"select count(*) from userlockprograme", null);
		if (cursor != null) {
			try {

				if (cursor.moveToNext()) {
					count = cursor.getLong(0);
				}

			} finally {
				cursor.close();
			}
		}

		return count;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public List<String> getLauncherPackages() {
		List<String> packages = new ArrayList<String>();
		final Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
		// Home-category MAIN activities identify launchers; every package offering one is
		// returned, so several launchers give several entries.
		launcherIntent.addCategory(Intent.CATEGORY_HOME);
		final PackageManager pkgManager = getPackageManager();
		List<ResolveInfo> launcherApps = pkgManager.queryIntentActivities(
				launcherIntent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo appInfo : launcherApps) {
			packages.add(appInfo.activityInfo.packageName);
		}
		return packages;
	}

	/**
	 * @return Whether a home launcher is in the foreground while a lock
	 *         password is set.
	 */
	public boolean isForegroundLocked() {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1); // remember we are getting only 1
		
		List<String> launchers = getLauncherPackages();
		
		if (lockPassword == null) {
			this.lockPassword = PreferenceStore.getEncryptedString(this,
					"ESEC1003", "");
		}
		// True only when the most recent task's top activity belongs to a launcher and the
		// password is not blank; a password of only spaces counts as none.
		if (launchers.contains(runningTaskInfos.get(0).topActivity
				.getPackageName())&&!lockPassword.trim().equals("")) {
			return true;
		}
		return false;
	}

	public boolean isAppLockEnabled() {
		return appLockEnabled;
	}

	public boolean hasLockPassword() {
		return !lockPassword.trim().equals("");
	}

	public boolean isPhoneLockEnabled() {
		return phoneLockEnabled;
	}

	public boolean isStealthMode() {
		return stealthModeEnabled;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Defaults when unset: app lock on, phone lock and stealth off, empty password.
		lockPassword = PreferenceStore.getEncryptedString(
				this,
				"ESEC1003",
				"");
		appLockEnabled = Prefs.getBooleanPref(this,
				"ESEC1061", true);
		phoneLockEnabled = Prefs.getBooleanPref(this,
				"ESEC1063", false);
		stealthModeEnabled = Prefs.getBooleanPref(this,
				"ESEC1066", false);
		
	}

	@Override
	public void onDestroy() {
		stopSelf();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		lockStarted = true;
		lockedAppForeground = true;
		// With phone lock on and 3 locked programs this gives false, so the loop runs; with phone
		// lock off or an empty table it pauses. The field is set directly, so a loop already
		// waiting is not woken here.
		lockPaused = !phoneLockEnabled || this.countLockedPrograms(this) <= 0;
		appLockEnabled = Prefs.getBooleanPref(this,
				"ESEC1061", true);
		// The handler is created before the task, because the loop sends messages to it.
		if (lockHandler == null) {
			lockHandler = new LockActivityHandler(this);
		}
		if (monitorTask == null) {
			monitorTask = new LockMonitorTask(this);
			// Its own thread: the endless loop would hold the serial executor of every other AsyncTask.
			monitorTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) null);
		}
		IntentFilter smsReceiveFilter = new IntentFilter();
		smsReceiveFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
		smsReceiveFilter.addAction("ect.emessager.main.transaction.MESSAGE_SENT");
		smsReceiveFilter.addAction("android.intent.action.SEND_MESSAGE");
		smsReceiveFilter.setPriority(2147483647);
		SmsReceiver smsReceiver = new SmsReceiver();
		// A new receiver is registered on each onStart; the priority 2147483647 is the largest
		// int.
		registerReceiver(smsReceiver, smsReceiveFilter);
		super.onStart(intent, startId);
	}
}
