/*
 * Robolectric tests for the backup, restore and lock-monitor features, each driving a real screen
 * or service and then polling for its effect. Setup marks external storage as mounted and empties
 * the two SD backup directories, so no test sees another test's backup files. The restore test
 * backs up, changes the local data, restores, then compares bytes with a snapshot taken first. The
 * grid test captures the service intent the grid starts and runs that service. The monitor test
 * fakes a running task list and waits for password screens, and every wait goes through waitFor,
 * which runs the main looper between checks.
 */
package security.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceScreen;

import com.util.DatabaseHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import ect.emessager.main.MmsApp;
import ect.emessager.main.R;
import ect.emessager.main.db.LockProgramDB;
import ect.emessager.main.ui.EctFunctionList;

import security.Setting.Activity.PasswordEnter;
import security.Setting.Activity.UnstallLockActivity;
import security.Setting.Service.BootStrapStartUpService;
import security.Setting.Service.RestoreDataFromSD;
import security.Setting.TheApplicationSetting.InformationBackUp;
import security.Setting.backup.BackupManager;
import security.Setting.data.Prefs;
import security.Setting.data.StoragePaths;
import security.Setting.util.PreferenceStore;

/**
 * The security features that work in the background or on the SD card: backup of the app's
 * settings and databases to the SD card and their restore, the check for a backup at start,
 * and the monitor of locked programs and of the uninstall guard.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityFeaturesBackupJobsTest {
	/**
	 * The running test application, shared by the tests and the database helpers below.
	 */
	private final MmsApp app = (MmsApp) RuntimeEnvironment.getApplication();

	/** A mounted SD card without an earlier backup on it. */
	@Before
	public void emptySdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// listFiles returns null for a directory that does not exist yet, so the loop guard also
		// covers a first run. Only the files directly inside each directory are deleted.
		for (String dir : new String[] { StoragePaths.dataFileDirPath, StoragePaths.pFileDirPath }) {
			File[] files = new File(dir).listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				files[i].delete();
			}
		}
	}

	@Test
	public void aRestoreFromTheSdCardBringsBackWhatWasBackedUp() throws Exception {
		// Set to true before the backup and to false after it, so finding true again after the
		// restore shows the settings file came back from the SD card.
		Prefs.putBooleanPref(app, "ESEC1015", true);
		insertSecureSms("kept in the backup");
		final File localDb = app.getDatabasePath("ect-secure-info");
		final File localPrefs = new File(app.getApplicationInfo().dataDir, "shared_prefs/ect_pp_messger.xml");
		final File sdDb = new File(StoragePaths.dataFileDirPath + "ect-secure-info");
		final File sdPrefs = new File(StoragePaths.pFileDirPath + "ect_pp_messger.xml");
		// Snapshot taken before the backup. Both the SD copy and the restored local file must
		// match it byte for byte.
		final byte[] backedUpDb = Files.readAllBytes(localDb.toPath());

		InformationBackUp screen = Robolectric.buildActivity(InformationBackUp.class).setup().get();
		click(screen, "phone_to_sd_card_key");
		waitFor("the backup on the SD card", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return sdDb.exists() && Arrays.equals(backedUpDb, Files.readAllBytes(sdDb.toPath())) && holdsSeniorLevel(sdPrefs);
			}
		});

		// Change the local data after the backup so the restore has something to overwrite: the
		// flag is set to false and every sms row is deleted.
		Prefs.putBooleanPref(app, "ESEC1015", false);
		SQLiteDatabase db = new DatabaseHelper(app, "ect-secure-info").getWritableDatabase();
		db.delete("sms", null, null);
		db.close();
		assertEquals(0, secureSmsCount());

		click(screen, "sd_card_to_phone_key");
		// Confirms the dialog that the restore key opens. The restore only starts after this
		// click.
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		waitFor("the restore", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return Arrays.equals(backedUpDb, Files.readAllBytes(localDb.toPath())) && holdsSeniorLevel(localPrefs);
			}
		});
		// Besides the byte comparison, the single row inserted earlier must be readable again
		// through the database helper.
		assertEquals(1, secureSmsCount());
		// the copy thread reports the end after the files are in place
		final InformationBackUp restoring = screen;
		waitFor("the screen to close after a restore", new Callable<Boolean>() {
			public Boolean call() {
				return restoring.isFinishing();
			}
		});
	}

	/**
	 * The offer itself never shows after a first start: that start writes the assistant's welcome
	 * message, which the check counts as the phone's own data.
	 */
	@Test
	public void theGridStartsTheCheckForABackupToRestore() throws Exception {
		// Setup only empties this directory, so it is created here so that it exists before the
		// grid starts.
		Files.createDirectories(new File(StoragePaths.dataFileDirPath).toPath());
		EctFunctionList grid = Robolectric.buildActivity(EctFunctionList.class).setup().get();
		// the grid ends the process when a backup ends: none of another test's backups may reach it
		BackupManager.setListener(null);
		Intent check = null;
		// Drains every service intent the grid started and keeps the last one aimed at
		// RestoreDataFromSD.
		for (Intent started; (started = shadowOf(grid).getNextStartedService()) != null;) {
			if (RestoreDataFromSD.class.getName().equals(started.getComponent().getClassName())) {
				check = started;
			}
		}
		assertTrue("the grid starts the restore check", check != null);
		// Runs the check with the intent the grid built. The test passes as long as the service
		// and the posted work that idle runs throw nothing.
		Robolectric.buildService(RestoreDataFromSD.class, check).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theLockMonitorAsksThePasswordForALockedProgramAndTheApplicationManager() throws Exception {
		Prefs.putBooleanPref(app, "ESEC1063", true);
		LockProgramDB.init(app);
		// The package recorded here matches the package of the fake top task below.
		LockProgramDB.getDatabase(app).execSQL("insert into userlockprograme(uname) values(?)", new Object[] { "com.example.locked" });
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName("com.example.locked", "com.example.locked.Main");
		top.baseActivity = top.topActivity;
		// The monitor reads this one-task list, whose top activity belongs to the recorded
		// package.
		shadowOf(am).setTasks(Collections.singletonList(top));

		PreferenceStore.putEncryptedString(app, "ESEC1003", "2580");
		Robolectric.buildService(BootStrapStartUpService.class).create().startCommand(0, 1);
		try {
			waitForScreen(PasswordEnter.class);

			// with uninstall protection on, the system's application manager asks the password too
			top.topActivity = new ComponentName("com.android.settings", "com.android.settings.ManageApplications");
			BootStrapStartUpService.setStealthMode(true);
			waitForScreen(UnstallLockActivity.class);

			// the endless monitor leaves the app's other background tasks running
			final boolean[] ran = { false };
			// The flag lives in an array so that the anonymous task can set it.
			new AsyncTask<Void, Void, Void>() {
				protected Void doInBackground(Void... none) {
					ran[0] = true;
					return null;
				}
			}.execute();
			waitFor("another background task", new Callable<Boolean>() {
				public Boolean call() {
					return ran[0];
				}
			});
		} finally {
			// the monitor waits again, and ends when woken on a phone with no tasks
			BootStrapStartUpService.setStealthMode(false);
			BootStrapStartUpService.setLockPaused(true);
			shadowOf(am).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
		}
	}

	/**
	 * Each poll consumes the started-activity intents it reads, so a screen that was already
	 * matched is not found again by a later wait.
	 */
	private void waitForScreen(final Class<?> screen) throws Exception {
		waitFor(screen.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;) {
					if (screen.getName().equals(next.getComponent().getClassName())) {
						return true;
					}
				}
				return false;
			}
		});
	}

	private void insertSecureSms(String body) {
		SQLiteDatabase db = new DatabaseHelper(app, "ect-secure-info").getWritableDatabase();
		// Adds one row to the secure database. The restore test expects a count of exactly one
		// after it.
		db.execSQL("insert into sms (thread_id, address, body, type) values (1, '13800000051', ?, 1)", new Object[] { body });
		db.close();
	}

	private int secureSmsCount() {
		SQLiteDatabase db = new DatabaseHelper(app, "ect-secure-info").getReadableDatabase();
		// Closes both the cursor and the database in the finally block, even if reading the count
		// fails.
		Cursor c = db.rawQuery("select count(*) from sms", null);
		try {
			c.moveToFirst();
			return c.getInt(0);
		} finally {
			c.close();
			db.close();
		}
	}

	/** Whether the settings file holds the senior encryption level chosen before the backup. */
	private static boolean holdsSeniorLevel(File prefs) throws Exception {
		// A plain text search of the preferences XML for the entry as SharedPreferences writes a
		// true boolean.
		return prefs.exists() && new String(Files.readAllBytes(prefs.toPath()), "UTF-8").contains("\"ESEC1015\" value=\"true\"");
	}

	@SuppressWarnings("deprecation")
	private static void click(InformationBackUp screen, String key) {
		PreferenceScreen prefs = screen.getPreferenceScreen();
		// Calls the screen's click handler directly with the preference found by its key, as a tap
		// on it would.
		screen.onPreferenceTreeClick(prefs, screen.findPreference(key));
	}

	private static void waitFor(String what, Callable<Boolean> done) throws Exception {
		// Up to 100 tries 50 ms apart, so the wait times out after about five seconds plus the
		// time spent running the looper.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		// assertFalse with true always fails, which reports which wait timed out.
		assertFalse("timed out waiting for " + what, true);
	}
}
