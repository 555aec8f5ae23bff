/*
 * Robolectric tests that build settings activities, click their views or preference rows, then
 * check what those actions left behind. The checks read the next started activity or service, the
 * default shared preferences, SQLite databases, and files on the emulated external storage. The
 * helpers tap and choose imitate a preference list row and a list dialog, and started pops the
 * next started intent and checks its class. Asynchronous work is awaited by bounded loops that
 * idle the main looper and sleep. The update test changes the newest client on the config server
 * held by TestMmsApp and sets it back in a finally block.
 */
package ect.emessager.main.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import ect.emessager.common.ViewIds;
import ect.emessager.configserver.ConfigServer;
import ect.emessager.main.MmsApp;
import ect.emessager.main.R;
import ect.emessager.main.TestMmsApp;
import ect.emessager.main.ui.chat.ImManager;
import ect.emessager.sim.DeviceInfo;
import security.Setting.SettingAll;
import security.Setting.data.Prefs;

/**
 * The settings menu of the normal box (SettingAll type 2) and the screens it opens: application
 * settings and its sub-screens write their preferences, quick access, the software update check
 * against the replacement config server, backup and restore of the message database; the messaging
 * preference list of the conversation list's menu, the older settings hub, safety, reject rules,
 * entry settings, secure notifications and the FAQ.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
	/**
	 * The application of the current test run, used for content resolvers, preferences, database
	 * paths and the shadow queues of started activities and services.
	 */
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Runs every task already queued on the main looper without moving its clock, so posted work
	 * from clicks takes effect before the asserts.
	 */
	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a row of a preference screen the way the list does. */
	static void tap(PreferenceActivity screen, String key) {
		// A missing key fails here with the key as message instead of a null pointer further on.
		Preference pref = screen.findPreference(key);
		assertNotNull(key, pref);
		// A list row flips a checkbox before the screen is told about the click, so the flip comes
		// first and the activity sees the new state.
		if (pref instanceof CheckBoxPreference)
			((CheckBoxPreference) pref).setChecked(!((CheckBoxPreference) pref).isChecked());
		screen.onPreferenceTreeClick(screen.getPreferenceScreen(), pref);
	}

	/** Picks a value of a list preference as its dialog does. */
	static void choose(PreferenceActivity screen, String key, String value) {
		ListPreference pref = (ListPreference) screen.findPreference(key);
		// A listener can veto a value; setValue runs only when there is no listener or it returns
		// true, so a refused value is never stored.
		Preference.OnPreferenceChangeListener listener = pref.getOnPreferenceChangeListener();
		if (listener == null || listener.onPreferenceChange(pref, value))
			pref.setValue(value);
	}

	@Test
	public void settingsMenuOpensEachSettingsScreen() {
		Intent intent = new Intent(app, SettingAll.class).putExtra("setting", 2).putExtra("title", "Inbox");
		SettingAll menu = Robolectric.buildActivity(SettingAll.class, intent).setup().get();
		// Paired by index with screens below: clicking buttons[i] must start screens[i], so both
		// arrays must stay the same length (ten each) and in the same order.
		int[] buttons = { R.id.settings_items_app, R.id.settings_items_message_audio,
				R.id.settings_items_message_notification, R.id.settings_items_group_send,
				R.id.btn_variable_message, R.id.settings_items_delay_button, R.id.settings_items_quick_access,
				R.id.settings_items_entry_settings, R.id.settings_items_check_for_updata,
				R.id.settings_items_message_about };
		Class<?>[] screens = { PreferenceActivity_ApplicationSettings.class, PreferenceActivity_Audio_Settings.class,
				Normal_sms_notification_preference.class, PreferenceActivity_group_send.class,
				Pref_Variable_Message.class, DelayMessage.class, QuickAccessSetting.class, EntrySettings.class,
				PreferenceActivity_CheckUpdate.class, About.class };
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			// Popping the queue means each round only sees the activity its own click started.
			Intent started = shadowOf(menu).getNextStartedActivity();
			assertNotNull(screens[i].getSimpleName(), started);
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Activity screen = Robolectric.buildActivity((Class<Activity>) screens[i], started).setup().get();
			assertFalse(screens[i].getSimpleName() + " opens", screen.isFinishing());
			idle();
		}
	}

	@Test
	public void applicationSettingsAndItsSubScreensWriteTheirPreferences() {
		PreferenceActivity_ApplicationSettings settings = Robolectric.buildActivity(PreferenceActivity_ApplicationSettings.class).setup().get();
		// The tap flips the rotation checkbox from whatever it was, so the expected values are
		// read back afterwards instead of assumed.
		tap(settings, "pref_key_automatic_rotaion");
		boolean on = ((CheckBoxPreference) settings.findPreference("pref_key_automatic_rotaion")).isChecked();
		// The system rotation setting must mirror the checkbox as 1 or 0; the default -1 makes a
		// missing write fail.
		assertEquals(on ? 1 : 0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
		// The default !on makes a missing preference fail rather than match by chance.
		assertEquals(on, PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_key_automatic_rotaion", !on));

		tap(settings, "pref_key_backup_db_entry");
		assertEquals(PreferenceActivity_Backup_DB.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		tap(settings, "pref_key_normal_sms_private");
		assertEquals(Ect_Sms_config_password.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		tap(settings, "pref_key_group_send");
		Intent groupIntent = shadowOf(settings).getNextStartedActivity();
		assertEquals(PreferenceActivity_group_send.class.getName(), groupIntent.getComponent().getClassName());

		PreferenceActivity_group_send group = Robolectric.buildActivity(PreferenceActivity_group_send.class, groupIntent).setup().get();
		// Member content stays disabled while members are hidden, the default this test starts
		// from.
		assertFalse("member content is off while members are hidden", group.findPreference("key_normal_sms_group_show_members_content").isEnabled());
		choose(group, "key_normal_sms_group_show_members", "show");
		assertEquals("show", PreferenceManager.getDefaultSharedPreferences(app).getString("key_normal_sms_group_show_members", "hide"));
		assertTrue(group.findPreference("key_normal_sms_group_show_members_content").isEnabled());

		Pref_Variable_Message variable = Robolectric.buildActivity(Pref_Variable_Message.class).setup().get();
		ListPreference mode = (ListPreference) variable.findPreference("key_variable_message_setting");
		// Takes the last entry value: with entry values [a, b] it picks b, so the summary check
		// holds only when the stored value starts as another entry.
		String other = mode.getEntryValues()[mode.getEntryValues().length - 1].toString();
		String before = String.valueOf(mode.getSummary());
		choose(variable, "key_variable_message_setting", other);
		assertEquals(other, PreferenceManager.getDefaultSharedPreferences(app).getString("key_variable_message_setting", null));
		assertNotEquals("the summary follows the choice", before, String.valueOf(mode.getSummary()));
	}

	@Test
	public void runModeAfterExitAndSecureMessageShowModeAreStored() {
		RunModeAfterExit run = Robolectric.buildActivity(RunModeAfterExit.class).setup().get();
		run.findViewById(R.id.ll_save_mode).performClick();
		assertTrue(run.isFinishing());
		// Tapping the save-mode row stores run mode 2 and closes the screen.
		assertEquals(2, ect.emessager.main.ui.chat.RegisterHelper.getRunModeAfterExit(app));

		SecureMessageShowMode show = Robolectric.buildActivity(SecureMessageShowMode.class).setup().get();
		CheckBoxPreference pick = (CheckBoxPreference) show.findPreference("default_show_message_key");
		// The listener decides, as the checkbox would; it is only checked when the listener
		// agrees.
		if (pick.getOnPreferenceChangeListener().onPreferenceChange(pick, true))
			pick.setChecked(true);
		android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		assertTrue(prefs.getBoolean("default_show_message_key", false));
		assertFalse(prefs.getBoolean("contacts_setting_key", true));
		assertFalse(prefs.getBoolean("default_show_seucre_message_key", true));
		assertFalse("the modes exclude each other", ((CheckBoxPreference) show.findPreference("contacts_setting_key")).isChecked());
		// Unchecking the only checked mode is refused by the listener returning false.
		assertFalse("one mode always stays on", pick.getOnPreferenceChangeListener().onPreferenceChange(pick, false));
	}

	@Test
	public void aboutShowsTheVersionAndTermsConsentStartsRegistration() throws Exception {
		About about = Robolectric.buildActivity(About.class).setup().get();
		// The label must show the versionName of the package from the package manager.
		assertEquals(app.getPackageManager().getPackageInfo("ect.emessager.main", 0).versionName,
				((android.widget.TextView) about.findViewById(R.id.tv_ver)).getText().toString());

		ArticleActivity terms = Robolectric.buildActivity(ArticleActivity.class).setup().get();
		android.widget.CheckBox agree = (android.widget.CheckBox) terms.findViewById(R.id.article_activity_checkbox);
		android.view.View confirm = terms.findViewById(R.id.article_activity_button);
		// Unchecked first so the button state follows the checkbox in both directions.
		agree.setChecked(false);
		assertFalse("no consent, no confirm", confirm.isEnabled());
		agree.setChecked(true);
		assertTrue(confirm.isEnabled());
		confirm.performClick();
		assertTrue(terms.isFinishing());
		assertFalse(app.getSharedPreferences(ArticleActivity.preferencesName, 0).getBoolean("isNeedShowRegisterActivity", true));
		Intent service = null;
		// The registration service starts asynchronously: up to 100 rounds of idle plus 50 ms
		// sleep, about 5 s, draining started services and keeping the first IMConnectionService
		// intent while skipping the others.
		for (int i = 0; i < 100 && service == null; i++) {
			idle();
			Thread.sleep(50);
			for (Intent started = shadowOf(app).getNextStartedService(); started != null && service == null; started = shadowOf(app).getNextStartedService())
				if (started.getComponent() != null && started.getComponent().getClassName().equals(ect.emessager.main.ui.chat.IMConnectionService.class.getName()))
					service = started;
		}
		assertNotNull("the registration starts", service);
		assertEquals("register", service.getStringExtra("type"));
	}

	@Test
	public void notificationSwitchKeepsItsSubSettingsAndOpensFraudSettings() {
		Normal_sms_notification_preference notify = Robolectric.buildActivity(Normal_sms_notification_preference.class).setup().get();
		CheckBoxPreference enabled = (CheckBoxPreference) notify.findPreference("key_normal_sms_notification_enabled");
		CheckBoxPreference led = (CheckBoxPreference) notify.findPreference("key_normal_sms_notification_LED");
		// Both are set checked first so the switch is turned off from a known state.
		enabled.setChecked(true);
		led.setChecked(true);
		tap(notify, "key_normal_sms_notification_enabled");
		assertFalse(enabled.isChecked());
		assertFalse("switching off clears the LED", PreferenceManager.getDefaultSharedPreferences(app).getBoolean("key_normal_sms_notification_LED", true));
		tap(notify, "key_normal_sms_notification_enabled");
		// Turning notifications back on restores the LED value to true, read with a false default
		// so a missing value fails.
		assertTrue("switching on brings it back", PreferenceManager.getDefaultSharedPreferences(app).getBoolean("key_normal_sms_notification_LED", false));
		assertTrue(led.isChecked());

		tap(notify, "key_normal_sms_notification_cheat");
		Intent cheat = shadowOf(notify).getNextStartedActivity();
		assertEquals(CheatMessage.class.getName(), cheat.getComponent().getClassName());
		CheatMessage fraud = Robolectric.buildActivity(CheatMessage.class, cheat).setup().get();
		assertNotNull(fraud.findPreference("key_normal_sms_cheat_status"));
	}

	/**
	 * Opens a fresh helper on each call and returns the content column in cursor order; the cursor
	 * and database are closed before returning.
	 */
	java.util.List<String> storedPhrases() {
		SQLiteDatabase db = new ect.emessager.main.data.CommonPhrasesDbHelper(app,
				ect.emessager.main.data.CommonPhrasesDbHelper.DATABASE_NAME).getReadableDatabase();
		java.util.List<String> phrases = new java.util.ArrayList<String>();
		Cursor c = db.rawQuery("select content from common_phrases", null);
		while (c.moveToNext())
			phrases.add(c.getString(0));
		c.close();
		db.close();
		return phrases;
	}

	/** Checks the row of the phrase list that shows the phrase. */
	static void pick(android.app.AlertDialog list, String phrase) {
		// Items are compared with equals, so the adapter must hold the phrase strings; every
		// matching row is checked and no match leaves nothing checked.
		android.widget.ListView rows = (android.widget.ListView) list.findViewById(R.id.common_phrases_list);
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			if (phrase.equals(rows.getAdapter().getItem(i)))
				rows.setItemChecked(i, true);
	}

	@Test
	public void commonPhrasesOfTheSendingSettingsAreAddedEditedAndDeleted() {
		PreferenceActivity_SendingMsgSettings sending = Robolectric.buildActivity(PreferenceActivity_SendingMsgSettings.class).setup().get();
		Preference phrases = sending.findPreference("pref_key_common_phrases");
		// Clicking the preference opens the phrase list dialog, which then becomes the latest
		// dialog.
		phrases.performClick(sending.getPreferenceScreen());
		idle();
		android.app.AlertDialog list = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		list.findViewById(R.id.commonPhrases_add).performClick();
		idle();
		android.app.AlertDialog add = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		((android.widget.TextView) add.findViewById(R.id.edit_text)).setText("On my way");
		// The add dialog's positive button hands the text back; the database is only checked after
		// the list's own positive button as well.
		add.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		list.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue("the phrase is stored", storedPhrases().contains("On my way"));

		// The list is opened again for each step and read from the newest dialog.
		phrases.performClick(sending.getPreferenceScreen());
		idle();
		list = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		// The edit dialog must open prefilled with the checked phrase.
		pick(list, "On my way");
		list.findViewById(R.id.commonPhrases_edit).performClick();
		idle();
		android.app.AlertDialog edit = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("On my way", ((android.widget.TextView) edit.findViewById(R.id.edit_text)).getText().toString());
		((android.widget.TextView) edit.findViewById(R.id.edit_text)).setText("On my way home");
		edit.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		list.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue("the edit is stored", storedPhrases().contains("On my way home"));
		assertFalse(storedPhrases().contains("On my way"));

		phrases.performClick(sending.getPreferenceScreen());
		idle();
		list = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		pick(list, "On my way home");
		list.findViewById(R.id.commonPhrases_delete).performClick();
		idle();
		// Deleting asks for confirmation in a dialog whose button1 confirms.
		ShadowDialog.getLatestDialog().findViewById(ViewIds.button1).performClick();
		idle();
		list.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse("the phrase is deleted", storedPhrases().contains("On my way home"));
	}

	@Test
	public void quickAccessPicksTheStartScreen() {
		QuickAccessSetting quick = Robolectric.buildActivity(QuickAccessSetting.class).setup().get();
		// A fresh screen starts with the message list as the start screen.
		assertTrue("the message list is the default", quick.smsListRadio.isChecked());
		quick.findViewById(R.id.rel_entry_function).performClick();
		assertFalse(quick.smsListRadio.isChecked());
		// The stored flag "ESEC1077" turns false; the default true makes a missing write fail.
		assertFalse(Prefs.getBooleanPref(app, "ESEC1077", true));
		// A new instance has to read the choice back from storage, not from the first screen's
		// fields.
		QuickAccessSetting again = Robolectric.buildActivity(QuickAccessSetting.class).setup().get();
		assertTrue(again.entryRadio.isChecked());
		again.findViewById(R.id.rel_sms_show_message_list).performClick();
		assertTrue(Prefs.getBooleanPref(app, "ESEC1077", false));
	}

	/** Waits (bounded) until the check has ended: its progress dialog is gone. */
	void awaitCheck(Dialog progress) throws InterruptedException {
		// Up to 200 rounds of 50 ms, about 10 s; it returns even if the dialog still shows,
		// leaving the caller to assert.
		for (int i = 0; i < 200 && progress.isShowing(); i++) {
			idle();
			Thread.sleep(50);
		}
		// One more idle runs the tasks posted as the dialog closed.
		idle();
	}

	/** The replacement config server that TestMmsApp started and the settings point at. */
	static ConfigServer config() throws Exception {
		// TestMmsApp keeps the server in a static field named "config", read by reflection;
		// field.get takes null because the field is static.
		Field field = TestMmsApp.class.getDeclaredField("config");
		field.setAccessible(true);
		return (ConfigServer) field.get(null);
	}

	@Test
	public void checkForUpdateAgainstTheConfigServer() throws Exception {
		// The offer is driven by comparing version codes, so the server is set one above the
		// running client.
		int current = DeviceInfo.getClientVersionCode(app);
		String apk = config().downloadUrl() + "eMessager-new.apk";
		try {
			config().setNewestClient(current + 1, "9.9", apk);
			PreferenceActivity_CheckUpdate screen = Robolectric.buildActivity(PreferenceActivity_CheckUpdate.class).setup().get();
			screen.checkUpdateView.performClick();
			Dialog progress = ShadowDialog.getLatestDialog();
			assertTrue(progress.isShowing());
			Intent install = null;
			// The check runs off the main thread: poll up to 200 rounds of 50 ms until an activity
			// is started.
			for (int i = 0; i < 200 && install == null; i++) {
				idle();
				Thread.sleep(50);
				install = shadowOf(app).getNextStartedActivity();
			}
			assertNotNull("a newer client is offered", install);
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals(apk, install.getDataString());
			// The offered code is stored as a string, so with a current code of 5 this reads "6".
			assertEquals(String.valueOf(current + 1), ect.emessager.main.ui.chat.RegisterHelper.getMsvnTertiary(app));

			// the screen then shows the newer version's row, which fetches it
			PreferenceActivity_CheckUpdate later = Robolectric.buildActivity(PreferenceActivity_CheckUpdate.class).setup().get();
			// After the offer, a newly built screen shows the newer version's row with the version
			// name "9.9".
			android.view.View row = later.findViewById(R.id.rel_email_gone);
			assertEquals(android.view.View.VISIBLE, row.getVisibility());
			assertTrue(((android.widget.TextView) later.findViewById(R.id.frm_email_view)).getText().toString().contains("9.9"));
			row.performClick();
			Intent fetch = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, fetch.getAction());
			assertEquals(apk, fetch.getDataString());

			// the same version as this one: nothing is offered
			config().setNewestClient(current, "1.0", apk);
			PreferenceActivity_CheckUpdate again = Robolectric.buildActivity(PreferenceActivity_CheckUpdate.class).setup().get();
			again.checkUpdateView.performClick();
			awaitCheck(ShadowDialog.getLatestDialog());
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			// The queue must stay empty, so nothing was offered.
			assertNull(shadowOf(app).getNextStartedActivity());
		} finally {
			// Restores the server to the running version even when an assert fails, so later tests
			// are not offered an update.
			config().setNewestClient(current, "1.0", apk);
		}
	}

	long smsCount() {
		// Opened read-only straight from the database path, apart from the app's helper, and
		// closed in finally even when the query fails.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("ect-msg").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			// Counts only the marker row this file inserts, so other rows in the table do not
			// matter.
			Cursor c = db.rawQuery("select count(*) from sms where body = 'kept in the backup'", null);
			c.moveToFirst();
			long n = c.getLong(0);
			c.close();
			return n;
		} finally {
			db.close();
		}
	}

	@Test
	public void backupTheMessageDatabaseToSdAndRestoreIt() throws Exception {
		// Backup and restore need mounted external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a phone keeps one SD card; Robolectric gives each test its own, so the path the app took
		// when an earlier test loaded it is set to this test's card
		MmsApp.backupPath = Environment.getExternalStorageDirectory() + "/eMessager/ect-msg";
		// The marker row is written through the app's own helper so the table exists, and the
		// count must be 1 before the backup.
		SQLiteDatabase db = new com.util.DatabaseHelper(app, "ect-msg").getWritableDatabase();
		db.execSQL("insert into sms (thread_id, address, body, type) values (1000001, '13800000077', 'kept in the backup', 1)");
		db.close();
		assertEquals(1, smsCount());

		PreferenceActivity_Backup_DB backup = Robolectric.buildActivity(PreferenceActivity_Backup_DB.class).setup().get();
		tap(backup, "pref_key_backup_db");
		idle();
		File copy = new File(MmsApp.backupPath);
		assertTrue("the backup is on the SD card", copy.exists());
		// The copy must match the database file byte for byte.
		assertArrayEquals(Files.readAllBytes(app.getDatabasePath("ect-msg").toPath()), Files.readAllBytes(copy.toPath()));

		db = new com.util.DatabaseHelper(app, "ect-msg").getWritableDatabase();
		// Removing the marker, count 0, proves the later restore is what brings it back.
		db.execSQL("delete from sms where body = 'kept in the backup'");
		db.close();
		assertEquals(0, smsCount());

		tap(backup, "pref_key_restore_db");
		idle();
		// Restore asks first; button1 confirms it.
		ShadowDialog.getLatestDialog().findViewById(ViewIds.button1).performClick();
		idle();
		assertEquals("the restore brings the message back", 1, smsCount());
	}

	/** The screen the activity started last, checked against the expected class. */
	static Intent started(Activity from, Class<?> expected) {
		// Pops the queue, so two calls in a row check two different starts; the intent is returned
		// so the caller can build the target with it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(expected.getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void conversationListMenuOpensTheMessagingPreferencesAndEachRowItsScreen() {
		// The list type is set before the activity is built.
		ConversationList.setListType(0);
		ConversationList conversations = Robolectric.buildActivity(ConversationList.class).setup().get();
		RoboMenu menu = new RoboMenu(conversations);
		conversations.onCreateOptionsMenu(menu);
		android.view.MenuItem settingsItem = null;
		// Finds the item whose title equals the main_settings string; if several match, the last
		// one wins.
		for (int i = 0; i < menu.size(); i++)
			if (app.getString(R.string.main_settings).equals(menu.getItem(i).getTitle().toString()))
				settingsItem = menu.getItem(i);
		assertNotNull("the list's menu offers the settings", settingsItem);
		conversations.onOptionsItemSelected(settingsItem);
		Intent open = started(conversations, MessagingPreferenceActivity.class);
		MessagingPreferenceActivity prefs = Robolectric.buildActivity(MessagingPreferenceActivity.class, open).setup().get();

		android.widget.ListView rows = (android.widget.ListView) prefs.findViewById(R.id.settings_item_listview);
		Class<?>[] screens = { PreferenceActivity_ApplicationSettings.class, Normal_sms_notification_preference.class,
				PreferenceActivity_SendingMsgSettings.class, PreferenceActivity_ReceivingMsgSettings.class,
				ect.emessager.main.ui.chat.IMConfigActivity.class, Ect_Sms_SafeAndPrivate.class,
				PreferenceActivity_IntroductionHelp.class };
		// One row per screen, seven in all, in the same order as the screens array.
		assertEquals(screens.length, rows.getAdapter().getCount());
		Intent receiving = null;
		for (int i = 0; i < screens.length; i++) {
			// Position and id are both i; no row view is passed.
			rows.performItemClick(null, i, i);
			Intent intent = started(prefs, screens[i]);
			// Row 3 is the receiving settings screen; its intent is kept to build that screen with
			// its extras.
			if (i == 3)
				receiving = intent;
		}
		PreferenceActivity_ReceivingMsgSettings receive = Robolectric.buildActivity(PreferenceActivity_ReceivingMsgSettings.class, receiving).setup().get();
		((android.preference.EditTextPreference) receive.findPreference(MessagingPreferenceActivity.returnReceiptDefaultKey)).setText("Got it");
		assertEquals("Got it", PreferenceManager.getDefaultSharedPreferences(app).getString(MessagingPreferenceActivity.returnReceiptDefaultKey, null));

		// the menu's "restore default" clears the preferences after asking
		RoboMenu prefsMenu = new RoboMenu(prefs);
		prefs.onCreateOptionsMenu(prefsMenu);
		// Item id 1 is the restore-default entry; selecting it must report handled.
		assertTrue(prefs.onOptionsItemSelected(prefsMenu.findItem(1)));
		idle();
		ShadowDialog.getLatestDialog().findViewById(ViewIds.button1).performClick();
		idle();
		// After confirming, the key is removed entirely, not set to an empty value.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains(MessagingPreferenceActivity.returnReceiptDefaultKey));
	}

	@Test
	public void aRegisteredUserIsOfferedLoginOrLogoutAndNoRegistration() throws Exception {
		// A non-empty user name and phone mark a registered user; finally clears both and drops
		// the state callback so later tests see no user.
		ImManager.getInstance().setUserName("8613800000077");
		ImManager.getInstance().setUserPhone("13800000077");
		try {
			ect.emessager.main.ui.Settings hub = Robolectric.buildActivity(ect.emessager.main.ui.Settings.class).setup().get();
			idle();
			assertEquals(android.view.View.GONE, hub.btnRegister.getVisibility());
			// online it is the logout button labelled online, offline the login button
			assertTrue((hub.btnLogin.getVisibility() == android.view.View.VISIBLE)
					!= (hub.btnLogout.getVisibility() == android.view.View.VISIBLE));
		} finally {
			ImManager.getInstance().setUserName("");
			ImManager.getInstance().setUserPhone("");
			ImManager.getInstance().setStateCallback(null);
		}
	}

	@Test
	public void settingsHubOpensItsScreensAndBacksUpOnExit() throws Exception {
		ect.emessager.main.ui.Settings hub = Robolectric.buildActivity(ect.emessager.main.ui.Settings.class).setup().get();
		// Paired by index with screens: eleven buttons and eleven screens; index 3 is safety and
		// backup, kept for later.
		int[] buttons = { R.id.settings_items_message_notification, R.id.schedule_message, R.id.settings_items_app,
				R.id.safe_and_backup, R.id.settings_items_message_help, R.id.settings_items_message_about,
				R.id.settings_items_delay_button, R.id.settings_items_group_send, R.id.settings_items_message_audio,
				R.id.settings_items_check_for_updata, R.id.btn_variable_message };
		Class<?>[] screens = { Normal_sms_notification_preference.class, ScheduleMessage.class,
				PreferenceActivity_ApplicationSettings.class, PreferenceActivity_safe_and_backup.class,
				PreferenceActivity_IntroductionHelp.class, About.class, DelayMessage.class,
				PreferenceActivity_group_send.class, PreferenceActivity_Audio_Settings.class,
				PreferenceActivity_CheckUpdate.class, Pref_Variable_Message.class };
		Intent safety = null;
		for (int i = 0; i < buttons.length; i++) {
			hub.findViewById(buttons[i]).performClick();
			Intent intent = started(hub, screens[i]);
			if (i == 3)
				safety = intent;
		}

		// safety & backup: the private lock (not set yet) and the backup screen
		PreferenceActivity_safe_and_backup safe = Robolectric.buildActivity(PreferenceActivity_safe_and_backup.class, safety).setup().get();
		// With no private lock set, the row shows the "unenabled" summary.
		assertEquals(app.getString(R.string.pref_summary_normal_sms_private_unenable),
				String.valueOf(safe.findPreference("pref_key_normal_sms_private").getSummary()));
		tap(safe, "pref_key_normal_sms_private");
		// The password screen is opened with "isSecure" false; the default true makes a missing
		// extra fail.
		assertFalse(started(safe, Ect_Sms_config_password.class).getBooleanExtra("isSecure", true));
		tap(safe, "pref_key_backup_db_entry");
		started(safe, PreferenceActivity_Backup_DB.class);

		// logging out asks, then stops the IM connection
		hub.findViewById(R.id.settings_items_message_connection_logout).performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(ViewIds.button1).performClick();
		idle();
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertNotNull("the IM connection is stopped", stopped);
		assertEquals(ect.emessager.main.ui.chat.IMConnectionService.class.getName(), stopped.getComponent().getClassName());

		// the second Back leaves, backing the messages up when the setting asks for it
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Enables backup on exit and makes sure the database file exists so there is something to
		// copy.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_key_auto_backup_when_exit", true).commit();
		new com.util.DatabaseHelper(app, "ect-msg").getWritableDatabase().close();
		File copy = new File(Environment.getExternalStorageDirectory(), "eMessager/ect-msg");
		hub.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
		// The first Back does not leave; only the second finishes the hub.
		assertFalse(hub.isFinishing());
		hub.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
		assertTrue(hub.isFinishing());
		// The copy is written asynchronously: wait up to 100 rounds of 50 ms for the file.
		for (int i = 0; i < 100 && !copy.exists(); i++) {
			idle();
			Thread.sleep(50);
		}
		assertTrue("the exit backup is on the SD card", copy.exists());
	}

	@Test
	public void safetyScreenOpensRejectRulesAndTheSecureNotificationIconPicker() {
		Ect_Sms_SafeAndPrivate safety = Robolectric.buildActivity(Ect_Sms_SafeAndPrivate.class).setup().get();
		tap(safety, "reject_rule");
		RejectRule rules = Robolectric.buildActivity(RejectRule.class, started(safety, RejectRule.class)).setup().get();
		// Tab 1 must be the keyword tab, matched by its tag string.
		rules.getTabHost().setCurrentTab(1);
		assertEquals("default and keyword rules", app.getString(R.string.keyword_reject_rule), rules.getTabHost().getCurrentTabTag());
		// Robolectric's tab host only keeps each tab's intent: the keyword tab's screen starts as on a phone.
		Intent keywords = ((org.robolectric.shadows.ShadowTabHost.ShadowTabSpec) org.robolectric.shadow.api.Shadow.extract(shadowOf(rules.getTabHost()).getCurrentTabSpec())).getContentAsIntent();
		assertEquals(security.Setting.InformationIntercept.InterceptWords.class.getName(), keywords.getComponent().getClassName());
		Robolectric.buildActivity(security.Setting.InformationIntercept.InterceptWords.class, keywords).setup();
		DefaultRejectRule defaults = Robolectric.buildActivity(DefaultRejectRule.class).setup().get();
		// The default rules list shows one row per entry of the default_reject_rule array.
		assertEquals(app.getResources().getStringArray(R.array.default_reject_rule).length, defaults.getListView().getCount());

		tap(safety, "pref_key_secure_sms_notification");
		Intent open = started(safety, Secure_sms_notification_preference.class);
		Secure_sms_notification_preference notify = Robolectric.buildActivity(Secure_sms_notification_preference.class, open).setup().get();
		tap(notify, "key_secure_sms_notification_Image_wu");
		idle();
		android.widget.ListView icons = (android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.PreferenceNotificationSet_list_view_wu);
		// Measured and laid out at 480 by 800 so the list creates child views and getChildAt(3) is
		// not null.
		icons.measure(480, 800);
		icons.layout(0, 0, 480, 800);
		icons.performItemClick(icons.getChildAt(3), 3, 3);
		android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// Picking row 3 stores its index and the matching drawable id.
		assertEquals(3, prefs.getInt("KEY_PREFERENCE_NOTIFICATION_RADIOBUTTON_TEMP_WU", -1));
		assertEquals(R.drawable.image_notification_wu_3, prefs.getInt("KEY_PREFERENCE_NOTIFICATION_IMAGE_RS_WU", -1));
	}

	@Test
	public void entrySettingsOpenQuickAccessAndTheEntryPassword() {
		EntrySettings entry = Robolectric.buildActivity(EntrySettings.class).setup().get();
		tap(entry, "pref_key_load_quick_access");
		started(entry, QuickAccessSetting.class);
		tap(entry, "pref_key_load_server_key");
		Intent password = started(entry, security.Setting.Activity.PrivateModifyPassword.class);
		// The entry password screen is opened with "come_from" 5.
		assertEquals(5, password.getIntExtra("come_from", -1));
	}

	@Test
	public void faqShowsTheQuestions() {
		Faq faq = Robolectric.buildActivity(Faq.class).setup().get();
		android.webkit.WebView page = (android.webkit.WebView) faq.findViewById(R.id.faqWebView);
		// The FAQ page is loaded as data with a base URL, and that data must contain the heading
		// text.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Frequently asked questions"));
	}

	@Test
	public void backupScreenCopiesTheMessageDatabase() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The database file is created first so the copy has a source.
		new com.util.DatabaseHelper(app, "ect-msg").getWritableDatabase().close();
		Backup backup = Robolectric.buildActivity(Backup.class).setup().get();
		// The yes button writes the copy and closes the screen; the copy must equal the database
		// byte for byte.
		backup.findViewById(R.id.yes_button).performClick();
		idle();
		assertTrue(backup.isFinishing());
		File copy = new File(Environment.getExternalStorageDirectory(), "eMessager/ect-msg");
		assertArrayEquals(Files.readAllBytes(app.getDatabasePath("ect-msg").toPath()), Files.readAllBytes(copy.toPath()));
	}
}
