/*
 * Runs an endless background loop, about every 100 ms, that watches the foreground task and asks
 * the service's handler to show a lock screen. Each pass first blocks on lockMonitor while the
 * service is paused and not in stealth mode. It then checks for a launcher in front, for system
 * app-management screens in stealth mode, and for a locked program on top.
 */
package security.Setting.Service;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Message;

import ect.emessager.main.db.LockProgramDB;
import ect.emessager.main.disposal.LogHelper;

import security.Setting.Activity.PhoneLocking;
import security.Setting.data.Prefs;
import security.Setting.util.PreferenceStore;

class LockMonitorTask extends AsyncTask {
	final BootStrapStartUpService service;

	LockMonitorTask(BootStrapStartUpService appService) {
		super();
		service = appService;
	}

	protected Object doInBackground(Object... args) {
		while (true) {
			synchronized (BootStrapStartUpService.lockMonitor) {
				try {
					if (BootStrapStartUpService.lockPaused&&!service.isStealthMode()) {
						LogHelper.logVerbose(
								"app lock status",
								"applock pause");
						// After a notifyAll from setLockPaused or setStealthMode the pass goes on
						// and reloads the app-lock switch from preferences.
						BootStrapStartUpService.lockMonitor.wait();
						BootStrapStartUpService.appLockEnabled = Prefs.getBooleanPref(
								service, "ESEC1061", true);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			LogHelper
					.logVerbose("app lock status", "applock running");
			if (service.isForegroundLocked()) {
				BootStrapStartUpService.lockedAppForeground = true;
				BootStrapStartUpService.lockStarted = true;
				// if lock phone start the phoneLocking
				if (PreferenceStore.isEnabled()) {
					PhoneLocking.start2(service, "");
				}
			}
			if (BootStrapStartUpService.lockedAppForeground
					&& service.isAppLockEnabled() && service.hasLockPassword() && service.isStealthMode()) {
				ActivityManager activityMgr = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
				// Each call asks for a fresh top task; message 3 opens UnstallLockActivity when
				// one of these three Settings screens is in front.
				if (activityMgr.getRunningTasks(1).get(0).topActivity
								.getClassName().equals(
										"com.android.settings.ManageApplications")
								|| activityMgr.getRunningTasks(1).get(0).topActivity
										.getClassName().equals(
												"com.android.settings.SubSettings")
								|| activityMgr.getRunningTasks(1).get(0).topActivity
										.getClassName().equals(
												"com.android.settings.RunningServices")) {
					Message message = new Message();
					message.what = 3;
					BootStrapStartUpService.lockHandler
							.sendMessage(message);
				}
			}
			if (service.isPhoneLockEnabled() && BootStrapStartUpService.lockStarted) {
				String packageName = "";
				ActivityManager activityMgr = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
				Cursor lockedpros = LockProgramDB.getDatabase(service).rawQuery(
						"select * from userlockprograme",
						null);
				try {
					// Rows are matched by their uname column against the top task's package. The
					// first match sends message 2 for the password screen, unless the task began
					// at EctFunctionList.
					while (lockedpros.moveToNext()) {
						packageName = lockedpros.getString(lockedpros
								.getColumnIndex("uname"));
						String name = activityMgr.getRunningTasks(1).get(0).topActivity
								.getPackageName();
						String baseName = activityMgr.getRunningTasks(1).get(0).baseActivity
								.getClassName();
						if (name.equals(packageName)
								&& !baseName.equals("ect.emessager.main.ui.EctFunctionList")) {
							Message message = new Message();
							message.what = 2;
							BootStrapStartUpService.lockHandler
									.sendMessage(message);
							break;
						}
					}
				} finally {
					lockedpros.close();
				}
			}
			try {
				// Message 2 or 3 is sent again on each pass while the same screen stays on top.
				Thread.sleep(100);
			} catch (final InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
