/*
 * Checks the private-box security screens by building each activity with Robolectric, clicking its
 * views and reading back the preferences, databases, toasts, SMS sends and started intents it
 * leaves behind. Navigation is checked through clickOpens, which fires a click, idles the main
 * looper and checks which screen the resulting intent targets. Tests that need the next screen
 * build it from that returned intent. Stored values are read with the same Prefs and
 * PreferenceStore helpers the screens use, often with a default opposite to the expected value, so
 * an assert passes only if the screen actually wrote it. RestoreDataActivity's static answer is
 * reset after each test because the runner does not reset static fields.
 */
package security.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.app.Dialog;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import ect.emessager.main.R;
import ect.emessager.main.service.RestartService;
import ect.emessager.main.ui.ComposeMessageActivity;
import ect.emessager.main.ui.ConversationList;
import ect.emessager.main.ui.DelayMessage;
import ect.emessager.main.ui.ESpace;
import ect.emessager.main.ui.Normal_sms_notification_preference;
import ect.emessager.main.ui.Pref_Variable_Message;
import ect.emessager.main.ui.PreferenceActivity_Audio_Settings;
import ect.emessager.main.ui.PreferenceActivity_group_send;
import ect.emessager.main.ui.Secure_sms_notification_preference;
import ect.emessager.main.ui.EctFunctionList;
import ect.emessager.main.ui.chat.IMConnectionService;

import security.Setting.Activity.BackNameAddStringActivity;
import security.Setting.Activity.BackNameListActivity;
import security.Setting.Activity.BackNameSet2Activity;
import security.Setting.Activity.BackNameSetActivity;
import security.Setting.Activity.BackNameSetModelActivity;
import security.Setting.Activity.ChoiceAvatar;
import security.Setting.Activity.PhoneLocking;
import security.Setting.Activity.RestoreDataActivity;
import security.Setting.Activity.SetPasswordtheft;
import security.Setting.Activity.SetlockPrPasswordActivity;
import security.Setting.Activity.FileManagerMainActivity;
import security.Setting.Activity.HandleMode;
import security.Setting.Activity.SettingADActivity;
import security.Setting.Activity.LockProgrammeActivity;
import security.Setting.Activity.LockProgrammeMainActivity;
import security.Setting.Activity.LockProgrammeSetActivity;
import security.Setting.Activity.PasswordEnter;
import security.Setting.Activity.PrivateModifyPassword;
import security.Setting.Activity.SetUnstallPassword2Activity;
import security.Setting.Activity.SetUnstallPasswordActivity;
import security.Setting.Activity.SmsHoldupsetActivity;
import security.Setting.Activity.StopUnstallActivity;
import security.Setting.Activity.UnstallActivity;
import security.Setting.Activity.UnstallLockActivity;
import security.Setting.EncryptionSetting.PreventThiefPassword;
import security.Setting.data.Prefs;
import security.Setting.PreventTheftSetting.ChoicePreventThiefPassword;
import security.Setting.PreventTheftSetting.EasyPreventTheft;
import security.Setting.PreventTheftSetting.PreventTheftSetting;
import security.Setting.PreventTheftSetting.PreventThiefPhone;
import security.Setting.Service.BootStrapStartUpService;
import security.Setting.TheApplicationSetting.ApplicationSetting;
import security.Setting.util.InputDialogHelper;
import security.Setting.util.PasswordLockout;
import security.Setting.util.PreferenceStore;

import com.ixvafen.BlackList.BlackListManager;
import com.ixvafen.ContactControl;

import file.manager.FileManager;

/**
 * The private-box security settings: the settings hub, the private-box password, the app lock,
 * the uninstall protection and the back-name (blacklist) module.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityCoreJobsTest {
	/**
	 * The Robolectric application; preferences and databases written through it are read back by
	 * the asserts below.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/** The restore prompt's answer is process-wide: the next test starts as a new process would. */
	@After
	public void forgetTheRestoreAnswer() {
		RestoreDataActivity.isCancelled = false;
	}

	@Test
	public void secureSettingsHubShowsItsGroupOpensItsScreensAndKeepsVipButtonsShut() {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		SettingAll.startSettings(home, 5, "Secure");
		// startSettings uses startActivityForResult, so the intent is taken from the for-result
		// queue of the host activity.
		Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(SettingAll.class.getName(), intent.getComponent().getClassName());

		SettingAll hub = Robolectric.buildActivity(SettingAll.class, intent).setup().get();
		assertEquals(View.VISIBLE, hub.findViewById(R.id.lin_secure_setting).getVisibility());
		assertEquals(View.GONE, hub.findViewById(R.id.lin_main_setting).getVisibility());

		assertOpens(hub, R.id.btn_sms_hold_up_settings, SmsHoldupsetActivity.class);
		assertOpens(hub, R.id.sms_hold_up_settings_activity, LockProgrammeActivity.class);
		assertOpens(hub, R.id.stop_hold_up_uninstall_settings, UnstallActivity.class);
		assertOpens(hub, R.id.btn_modify_secure_password, PrivateModifyPassword.class);
		// an unpaid user has no server config 1023: storage encryption stays shut
		assertFalse(hub.findViewById(R.id.btn_storage_encryption).isEnabled());
		// nor config 1022: the decryption mode stays shut
		assertFalse(hub.findViewById(R.id.btn_decryption_mode).isEnabled());
	}

	@Test
	public void mainSettingsOpenTheirScreensAndHelpWritesToTheServiceNumber() {
		SettingAll hub = mainSettings();
		assertEquals(View.VISIBLE, hub.findViewById(R.id.lin_main_setting).getVisibility());
		assertOpens(hub, R.id.settings_items_change_avatar, ChoiceAvatar.class);
		assertOpens(hub, R.id.settings_items_set_save_lcok, PrivateModifyPassword.class);
		assertOpens(hub, R.id.settings_items_ad, SettingADActivity.class);
		Intent help = clickOpens(hub, R.id.settings_items_message_help, ComposeMessageActivity.class);
		assertEquals("+8600000000000", help.getStringExtra("toWhom"));
	}

	@Test
	public void composeSettingsOfBothBoxesOpenTheirScreensAndTheBottomBarLeadsOn() {
		Activity inbox = Robolectric.buildActivity(Activity.class).setup().get();
		SettingAll.startSettings(inbox, 2, "Inbox");
		SettingAll pub = Robolectric.buildActivity(SettingAll.class,
				shadowOf(inbox).getNextStartedActivityForResult().intent).setup().get();
		assertEquals(context.getString(R.string.private_setting_all, "Inbox-"),
				((TextView) pub.findViewById(R.id.mainSubject)).getText().toString());
		assertEquals(View.VISIBLE, pub.findViewById(R.id.lin_mian_compose_setting).getVisibility());
		assertOpens(pub, R.id.settings_items_delay_button, DelayMessage.class);
		assertOpens(pub, R.id.settings_items_message_notification, Normal_sms_notification_preference.class);

		Activity box = Robolectric.buildActivity(Activity.class).setup().get();
		SettingAll.startSettings(box, 3, "Private");
		SettingAll secure = Robolectric.buildActivity(SettingAll.class,
				shadowOf(box).getNextStartedActivityForResult().intent).setup().get();
		assertEquals(View.VISIBLE, secure.findViewById(R.id.lin_secure_compose_setting).getVisibility());
		assertOpens(secure, R.id.private_settings_items_delay_button, DelayMessage.class);
		assertOpens(secure, R.id.private_btn_variable_message, Pref_Variable_Message.class);
		assertOpens(secure, R.id.private_settings_items_group_send, PreferenceActivity_group_send.class);
		assertOpens(secure, R.id.private_settings_items_message_audio, PreferenceActivity_Audio_Settings.class);
		assertOpens(secure, R.id.btn_notice_setting, Secure_sms_notification_preference.class);
		assertOpens(secure, R.id.btn_application_setting, ApplicationSetting.class);

		// The bottom bar leads on from the settings; both the home button and the box button open
		// ConversationList.
		assertOpens(secure, R.id.btn_setting_home, ConversationList.class);
		assertOpens(secure, R.id.btn_setting_newmsg, ComposeMessageActivity.class);
		assertOpens(secure, R.id.btn_setting_contact, ContactControl.class);
		assertOpens(secure, R.id.btn_setting_espace, ESpace.class);
		assertOpens(secure, R.id.btn_setting_box, ConversationList.class);
	}

	@Test
	public void networkSwitchStoresTheModeRestartsAndLeaves() {
		SettingAll hub = mainSettings();
		// Drains the services started while the hub opened, so the next service taken after the
		// click is the one the switch starts.
		while (shadowOf(hub).getNextStartedService() != null) {
			// the services the app starts itself
		}
		hub.findViewById(R.id.btn_net).performClick();
		// Read with default true, so false proves that the switch wrote the key.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("KECN_6008", true));
		assertEquals(RestartService.class.getName(), shadowOf(hub).getNextStartedService().getComponent().getClassName());
		assertTrue(hub.isFinishing());
		assertEquals("exit", shadowOf(hub).getResultIntent().getStringExtra("result"));
	}

	@Test
	public void exitConfirmedLogsOutBacksUpWhenSetAndEndsTheApp() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("pref_key_auto_backup_when_exit", true).commit();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Prefs.putBooleanPref(context, Prefs.targetKey, true);
		SettingAll hub = mainSettings();
		hub.findViewById(R.id.settings_items_exit).performClick();
		idle();
		// The exit click shows a confirmation dialog; button1 confirms it.
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		// The backup time under ESEC1056 can be written after the click returns, so this polls up
		// to 100 rounds of a 100 ms looper advance and a 50 ms sleep until it is non-empty.
		for (int i = 0; i < 100 && Prefs.getEncodedPref(context, "ESEC1056", "").equals(""); i++) {
			idle();
			Thread.sleep(50);
		}
		idle();
		assertTrue(hub.isFinishing());
		assertFalse(Prefs.getBooleanPref(context, Prefs.targetKey, true));
		assertEquals(context.getString(R.string.startBackupDB), ShadowToast.getTextOfLatestToast());
		assertFalse("a backup time is stored", Prefs.getEncodedPref(context, "ESEC1056", "").equals(""));
		assertEquals("exit", shadowOf(hub).getResultIntent().getStringExtra("result"));
	}

	@Test
	public void chosenAvatarIsStoredAndReadBackForTheLists() {
		ChoiceAvatar avatars = Robolectric.buildActivity(ChoiceAvatar.class).setup().get();
		avatars.findViewById(R.id.rel_main_my_avayar).performClick();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ListView rows = find(dialog.getWindow().getDecorView(), ListView.class);
		// Builds the row through the adapter so its click handler can be fired directly; index 2
		// is the third entry.
		View third = rows.getAdapter().getView(2, null, rows);
		third.performClick();
		dialog.findViewById(R.id.button1).performClick();
		idle();
		assertEquals(R.drawable.img_avatar_self_man, ChoiceAvatar.getSelfAvatarResId(context));
		assertEquals(R.drawable.ic_contact_picture, ChoiceAvatar.getOtherAvatarResId(context));
	}

	@Test
	public void smsHoldUpAndAdSwitchesFlipTheirSettings() {
		SmsHoldupsetActivity holdUp = Robolectric.buildActivity(SmsHoldupsetActivity.class).setup().get();
		holdUp.findViewById(R.id.ll_junior_level_encryption_set_sms).performClick();
		assertFalse(Prefs.getBooleanPref(context, "ESEC1060", true));
		assertEquals(context.getString(R.string.ect_close),
				((TextView) holdUp.findViewById(R.id.text_sms_hold_up_set)).getText().toString());
		SettingADActivity ad = Robolectric.buildActivity(SettingADActivity.class).setup().get();
		ad.findViewById(R.id.rel_set_ad).performClick();
		assertFalse(Prefs.getBooleanPref(context, Prefs.key_ad, true));
	}

	@Test
	public void wrongPasswordHandlingModeIsChosenFromTheSecurePasswordSettings() {
		Activity hub = Robolectric.buildActivity(Activity.class).setup().get();
		PrivateModifyPassword.start(hub, R.string.Private_box_lock, 6);
		PrivateModifyPassword modify = Robolectric.buildActivity(PrivateModifyPassword.class,
				shadowOf(hub).getNextStartedActivity()).setup().get();
		Intent modeIntent = clickOpens(modify, R.id.rel_input_password_error_seven_time, HandleMode.class);
		HandleMode mode = Robolectric.buildActivity(HandleMode.class, modeIntent).setup().get();
		CheckBox delete = (CheckBox) mode.findViewById(R.id.cbk_choice_delete);
		boolean before = delete.isChecked();
		mode.findViewById(R.id.rel_handle_mode_delete_message).performClick();
		assertEquals(!before, delete.isChecked());
		// The default is the old state, so the assert passes only if the opposite value was
		// stored. For example, before=false means true must have been written.
		assertEquals(!before, Prefs.getBooleanPref(context, "ESEC1046", before));
	}

	@Test
	public void fileVaultOpensTheFileManagerAndKeepsShreddingShutForAnUnpaidUser() {
		FileManagerMainActivity vault = Robolectric.buildActivity(FileManagerMainActivity.class).setup().get();
		assertFalse(vault.findViewById(R.id.ben_net_file_manager_delete).isEnabled());
		clickOpens(vault, R.id.btn_net_file_manager_entrty, FileManager.class);
	}

	@Test
	public void logoutConfirmedStopsTheImConnectionAndOffersLoginAgain() {
		SettingAll hub = mainSettings();
		hub.findViewById(R.id.settings_items_message_connection_logout).performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		idle();
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals(IMConnectionService.class.getName(), stopped.getComponent().getClassName());
		assertEquals(View.GONE, hub.findViewById(R.id.settings_items_message_connection_logout).getVisibility());
		assertEquals(View.VISIBLE, hub.findViewById(R.id.settings_items_message_connection_login).getVisibility());
	}

	@Test
	public void antiTheftControlPasswordRefusesEmptyAndStoresTheTypedOne() {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		SettingAll.startSettings(home, 4, "Prevent theft");
		SettingAll hub = Robolectric.buildActivity(SettingAll.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals(View.VISIBLE, hub.findViewById(R.id.lin_prevent_secure_setting).getVisibility());
		assertOpens(hub, R.id.btn_control_password, ChoicePreventThiefPassword.class);
		assertOpens(hub, R.id.btn_add_save_phone_number, PreventThiefPhone.class);
		assertOpens(hub, R.id.btn_prevent_theft_setting, PreventTheftSetting.class);
		assertOpens(hub, R.id.btn_remote_control_phone, EasyPreventTheft.class);

		SetPasswordtheft own = Robolectric.buildActivity(SetPasswordtheft.class).setup().get();
		// A single space is refused with the "3 to 6 characters" toast and the screen stays open.
		// "369" is stored encrypted under ESEC1004 and the screen finishes.
		type(own, R.id.edt_input_control_password_again_set_pr_lock, " ");
		own.findViewById(R.id.btn_save_prevent_thief_password_set_pr_lock).performClick();
		assertEquals(context.getString(R.string.password_is_not_null_and_three_to_sex), ShadowToast.getTextOfLatestToast());
		assertFalse(own.isFinishing());
		type(own, R.id.edt_input_control_password_again_set_pr_lock, "369");
		own.findViewById(R.id.btn_save_prevent_thief_password_set_pr_lock).performClick();
		assertEquals("369", PreferenceStore.getEncryptedString(context, "ESEC1004", ""));
		assertTrue(own.isFinishing());
	}

	@Test
	public void restorePromptShowsTheLastBackupTimeAndLaterCloses() {
		long backedUp = 1700000000000L;
		Prefs.putEncodedPref(context, "ESEC1056", backedUp + "");
		RestoreDataActivity prompt = Robolectric.buildActivity(RestoreDataActivity.class).setup().get();
		assertEquals(context.getString(R.string.restore_all_data, PasswordLockout.formatDate(backedUp)),
				((TextView) prompt.findViewById(R.id.message)).getText().toString());
		// button2 sets the static isCancelled flag, which forgetTheRestoreAnswer clears after the
		// test.
		prompt.findViewById(R.id.button2).performClick();
		assertTrue(RestoreDataActivity.isCancelled);
		assertTrue(prompt.isFinishing());
	}

	@Test
	public void phoneLockSendsThePasswordThreeTimesADayAndOpensOnlyForTheRightOne() {
		PreferenceStore.putEncryptedString(context, "ESEC1003", "7531");
		PreferenceStore.putEncryptedString(context, "ESEC_1002", "13900139000");
		BootStrapStartUpService service = Robolectric.buildService(BootStrapStartUpService.class).create().get();
		PhoneLocking.start2(service, "");
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Skips any other activities the service started until the PhoneLocking intent is found.
		while (intent != null && !PhoneLocking.class.getName().equals(intent.getComponent().getClassName())) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		PhoneLocking lock = Robolectric.buildActivity(PhoneLocking.class, intent).setup().get();
		idle();
		// Three requests are allowed: the last SMS goes to the stored number and contains the
		// password. A fourth request only shows the three-in-24-hours toast.
		for (int i = 0; i < 3; i++) {
			lock.findViewById(R.id.btn_get_password).performClick();
		}
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13900139000", sms.getDestinationAddress());
		assertTrue(sms.getText().contains("7531"));
		lock.findViewById(R.id.btn_get_password).performClick();
		assertEquals(context.getString(R.string.three_times_in_24_hours), ShadowToast.getTextOfLatestToast());

		// A wrong password keeps the screen open. The right one finishes it and sets ESEC1053 to
		// 0; the -1 default shows that the value was written.
		type(lock, R.id.edt_phone_locking_password, "1111");
		lock.findViewById(R.id.btn_verify).performClick();
		assertFalse(lock.isFinishing());
		type(lock, R.id.edt_phone_locking_password, "7531");
		lock.findViewById(R.id.btn_verify).performClick();
		assertTrue(lock.isFinishing());
		assertEquals(0, Prefs.getIntPref(context, "ESEC1053", -1));
	}

	@Test
	public void phoneLockKeepsThePlainPasswordOutOfItsSavedState() {
		PreferenceStore.putEncryptedString(context, "ESEC1003", "7531");
		// Passes when the saved bundle holds no value under the key, or any value other than the
		// plain password.
		Bundle saved = new Bundle();
		// Created only: resuming starts the screen's height-poll thread, which is not needed here.
		Robolectric.buildActivity(PhoneLocking.class).create().saveInstanceState(saved);
		assertFalse("7531".equals(saved.getString("phone_lock_password")));
	}

	@Test
	public void privateBoxPasswordIsSetThenChangedOnlyAfterTheOldOne() {
		Activity hub = Robolectric.buildActivity(Activity.class).setup().get();
		PrivateModifyPassword.start(hub, R.string.main_set_secure_password, 5);
		Intent intent = shadowOf(hub).getNextStartedActivity();
		PrivateModifyPassword modify = Robolectric.buildActivity(PrivateModifyPassword.class, intent).setup().get();
		modify.findViewById(R.id.rel_modify_password).performClick();
		Intent set = shadowOf(modify).getNextStartedActivity();
		assertEquals(PreventThiefPassword.class.getName(), set.getComponent().getClassName());

		PreventThiefPassword first = Robolectric.buildActivity(PreventThiefPassword.class, set).setup().get();
		type(first, R.id.edt_input_control_password, "1234");
		type(first, R.id.edt_input_control_password_again, "1235");
		first.findViewById(R.id.btn_save_prevent_thief_password).performClick();
		// Mismatched entries show entry_password_not_equals and leave ESEC9999 empty; matching
		// entries store "1234" and finish the screen.
		assertEquals(context.getString(R.string.entry_password_not_equals), ShadowToast.getTextOfLatestToast());
		assertEquals("", Prefs.getEncodedPref(context, "ESEC9999", ""));
		type(first, R.id.edt_input_control_password_again, "1234");
		first.findViewById(R.id.btn_save_prevent_thief_password).performClick();
		assertEquals("1234", Prefs.getEncodedPref(context, "ESEC9999", ""));
		assertTrue(first.isFinishing());

		PreventThiefPassword change = Robolectric.buildActivity(PreventThiefPassword.class, set).setup().get();
		// With a password stored, the screen first asks for the old one: "9999" gets
		// password_wrong.
		type(change, R.id.edt_input_control_password, "9999");
		change.findViewById(R.id.btn_save_prevent_thief_password).performClick();
		assertEquals(context.getString(R.string.password_wrong), ShadowToast.getTextOfLatestToast());
		// After "1234" is accepted as the old password, the same two fields take the new password,
		// and "5678" replaces it.
		type(change, R.id.edt_input_control_password, "1234");
		change.findViewById(R.id.btn_save_prevent_thief_password).performClick();
		type(change, R.id.edt_input_control_password, "5678");
		type(change, R.id.edt_input_control_password_again, "5678");
		change.findViewById(R.id.btn_save_prevent_thief_password).performClick();
		assertEquals("5678", Prefs.getEncodedPref(context, "ESEC9999", ""));
		assertTrue(change.isFinishing());
	}

	@Test
	public void securePasswordIsChangedOnlyAfterTheOldOneAndTheLockScreenTakesTheNewOne() {
		// Same flow for the secure password under ESEC1003, with the screen opened through the
		// Private_box_lock entry (code 6).
		PreferenceStore.putEncryptedString(context, "ESEC1003", "2580");
		Activity hub = Robolectric.buildActivity(Activity.class).setup().get();
		PrivateModifyPassword.start(hub, R.string.Private_box_lock, 6);
		PrivateModifyPassword modify = Robolectric.buildActivity(PrivateModifyPassword.class,
				shadowOf(hub).getNextStartedActivity()).setup().get();
		Intent set = clickOpens(modify, R.id.rel_modify_password, PreventThiefPassword.class);
		PreventThiefPassword change = Robolectric.buildActivity(PreventThiefPassword.class, set).setup().get();
		type(change, R.id.edt_input_control_password, "1111");
		change.findViewById(R.id.btn_save_prevent_thief_password).performClick();
		assertEquals(context.getString(R.string.password_wrong), ShadowToast.getTextOfLatestToast());
		type(change, R.id.edt_input_control_password, "2580");
		change.findViewById(R.id.btn_save_prevent_thief_password).performClick();
		// a secure password has 3 to 32 characters
		type(change, R.id.edt_input_control_password, "97");
		type(change, R.id.edt_input_control_password_again, "97");
		change.findViewById(R.id.btn_save_prevent_thief_password).performClick();
		assertEquals("2580", PreferenceStore.getEncryptedString(context, "ESEC1003", ""));
		assertFalse(change.isFinishing());
		type(change, R.id.edt_input_control_password, "97531");
		type(change, R.id.edt_input_control_password_again, "97531");
		change.findViewById(R.id.btn_save_prevent_thief_password).performClick();
		assertTrue(change.isFinishing());

		// The lock screen then refuses the old secure password "2580" and accepts "97531".
		PasswordEnter enter = Robolectric.buildActivity(PasswordEnter.class).setup().get();
		type(enter, R.id.edt_input_lock_pr1, "2580");
		enter.findViewById(R.id.ok_lock_pr_but).performClick();
		assertFalse(enter.isFinishing());
		type(enter, R.id.edt_input_lock_pr1, "97531");
		enter.findViewById(R.id.ok_lock_pr_but).performClick();
		assertTrue(enter.isFinishing());
	}

	@Test
	public void appLockLocksAChosenProgramAndItsPasswordScreenUnlocks() {
		LockProgrammeMainActivity main = Robolectric.buildActivity(LockProgrammeMainActivity.class).setup().get();
		Intent setIntent = clickOpens(main, R.id.but_lock_pr_mian, LockProgrammeSetActivity.class);
		LockProgrammeSetActivity set = Robolectric.buildActivity(LockProgrammeSetActivity.class, setIntent).setup().get();
		set.findViewById(R.id.rel_lock_pr_set).performClick();
		assertTrue(Prefs.getBooleanPref(context, "ESEC1063", false));

		// one other launchable program on the phone
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(game);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(game,
				new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
		Intent listIntent = clickOpens(set, R.id.rel_lock_pr_set_to_open, LockProgrammeActivity.class);
		LockProgrammeActivity list = Robolectric.buildActivity(LockProgrammeActivity.class, listIntent).setup().get();
		ListView apps = (ListView) list.findViewById(R.id.LockProgrammeActivity_listview);
		// The row is found by package name because the list may hold other programs; at stays -1
		// if the package is not listed.
		int at = -1;
		for (int i = 0; i < apps.getAdapter().getCount(); i++) {
			if ("com.example.game".equals(packageOf(apps, i))) {
				at = i;
			}
		}
		assertTrue("the program is listed", at >= 0);
		View row = apps.getAdapter().getView(at, null, apps);
		// Position is passed as the row id too. The click is expected to store the package in
		// table userlockprograme of lockprograme.db, which is opened here by name through the
		// activity.
		apps.performItemClick(row, at, at);
		SQLiteDatabase db = list.openOrCreateDatabase("lockprograme.db", Context.MODE_PRIVATE, null);
		Cursor locked = db.rawQuery("select uname from userlockprograme", null);
		assertTrue(locked.moveToNext());
		assertEquals("com.example.game", locked.getString(0));
		locked.close();

		PreferenceStore.putEncryptedString(context, "ESEC1003", "2580");
		// PasswordEnter checks against the secure password under ESEC1003: "1111" gets
		// password_input_error and the screen stays.
		PasswordEnter enter = Robolectric.buildActivity(PasswordEnter.class).setup().get();
		type(enter, R.id.edt_input_lock_pr1, "1111");
		enter.findViewById(R.id.ok_lock_pr_but).performClick();
		assertEquals(context.getString(R.string.password_input_error), ShadowToast.getTextOfLatestToast());
		assertFalse(enter.isFinishing());
		// Back does not get past the lock
		enter.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		enter.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(enter.isFinishing());
		type(enter, R.id.edt_input_lock_pr1, "2580");
		enter.findViewById(R.id.ok_lock_pr_but).performClick();
		assertTrue(enter.isFinishing());
	}

	@Test
	public void aSelfDefinedAppLockPasswordReplacesTheSecurePasswordOnTheLockScreen() {
		PreferenceStore.putEncryptedString(context, "ESEC1003", "2580");
		SetlockPrPasswordActivity own = Robolectric.buildActivity(SetlockPrPasswordActivity.class).setup().get();
		type(own, R.id.edt_input_control_password_again_set_pr_lock, "45");
		own.findViewById(R.id.btn_save_prevent_thief_password_set_pr_lock).performClick();
		assertEquals(context.getString(R.string.password_is_pleaser_input), ShadowToast.getTextOfLatestToast());
		type(own, R.id.edt_input_control_password_again_set_pr_lock, "864");
		own.findViewById(R.id.btn_save_prevent_thief_password_set_pr_lock).performClick();
		assertTrue(own.isFinishing());

		PasswordEnter enter = Robolectric.buildActivity(PasswordEnter.class).setup().get();
		type(enter, R.id.edt_input_lock_pr1, "2580");
		enter.findViewById(R.id.ok_lock_pr_but).performClick();
		assertFalse(enter.isFinishing());
		type(enter, R.id.edt_input_lock_pr1, "864");
		enter.findViewById(R.id.ok_lock_pr_but).performClick();
		assertTrue(enter.isFinishing());
	}

	@Test
	public void uninstallLockAsksTheSecurePasswordWhileThatOptionIsChosen() {
		PreferenceStore.putEncryptedString(context, "ESEC1003", "2580");
		Prefs.putEncodedPref(context, "ESEC1068", "4321");
		SetUnstallPasswordActivity chooser = Robolectric.buildActivity(SetUnstallPasswordActivity.class).setup().get();
		chooser.findViewById(R.id.rel_prevent_thief_password_pr_lock_set_unstall).performClick();
		UnstallLockActivity lock = Robolectric.buildActivity(UnstallLockActivity.class).setup().get();
		type(lock, R.id.edt_input_lock_pr1, "4321");
		lock.findViewById(R.id.ok_lock_pr_but).performClick();
		assertFalse(lock.isFinishing());
		type(lock, R.id.edt_input_lock_pr1, "2580");
		lock.findViewById(R.id.ok_lock_pr_but).performClick();
		assertTrue(lock.isFinishing());
	}

	@Test
	public void uninstallProtectionTakesItsOwnPasswordWhichTheLockScreenAsks() {
		LockProgrammeMainActivity main = Robolectric.buildActivity(LockProgrammeMainActivity.class).setup().get();
		Intent stopIntent = clickOpens(main, R.id.but_stop_unstall_mian, StopUnstallActivity.class);
		StopUnstallActivity stop = Robolectric.buildActivity(StopUnstallActivity.class, stopIntent).setup().get();
		stop.findViewById(R.id.rel_lock_pr_set_unstall_stop).performClick();
		assertTrue(Prefs.getBooleanPref(context, "ESEC1066", false));
		Intent choose = clickOpens(stop, R.id.rel_lock_pr_set_to_password_unstall, SetUnstallPasswordActivity.class);
		SetUnstallPasswordActivity chooser = Robolectric.buildActivity(SetUnstallPasswordActivity.class, choose).setup().get();
		// the self-defined password is a paid option: shut for an unpaid user
		assertFalse(chooser.findViewById(R.id.rel_self_prevent_thief_password_pr_lock_set_unstall).isEnabled());

		// The self-defined password screen is built directly. "12" is refused and ESEC1068 stays
		// empty. "4321" is stored and ESEC1067 is set to false; its true default shows that the
		// value was written.
		SetUnstallPassword2Activity own = Robolectric.buildActivity(SetUnstallPassword2Activity.class).setup().get();
		type(own, R.id.edt_input_control_password_again_set_pr_lock, "12");
		own.findViewById(R.id.btn_save_prevent_thief_password_set_pr_lock).performClick();
		assertEquals(context.getString(R.string.password_is_pleaser_input), ShadowToast.getTextOfLatestToast());
		assertEquals("", Prefs.getEncodedPref(context, "ESEC1068", ""));
		type(own, R.id.edt_input_control_password_again_set_pr_lock, "4321");
		own.findViewById(R.id.btn_save_prevent_thief_password_set_pr_lock).performClick();
		assertEquals("4321", Prefs.getEncodedPref(context, "ESEC1068", ""));
		assertFalse(Prefs.getBooleanPref(context, "ESEC1067", true));
		assertTrue(own.isFinishing());

		// The uninstall lock now asks for "4321": "1234" gets password_input_error and the screen
		// stays.
		UnstallLockActivity lock = Robolectric.buildActivity(UnstallLockActivity.class).setup().get();
		type(lock, R.id.edt_input_lock_pr1, "1234");
		lock.findViewById(R.id.ok_lock_pr_but).performClick();
		assertEquals(context.getString(R.string.password_input_error), ShadowToast.getTextOfLatestToast());
		assertFalse(lock.isFinishing());
		type(lock, R.id.edt_input_lock_pr1, "4321");
		lock.findViewById(R.id.ok_lock_pr_but).performClick();
		assertTrue(lock.isFinishing());
	}

	@Test
	public void backNameModuleAddsListsSetsModeAndDeletesANumber() {
		BackNameSetActivity home = Robolectric.buildActivity(BackNameSetActivity.class).setup().get();
		Intent set2Intent = clickOpens(home, R.id.but_hold_up_sms_start_back, BackNameSet2Activity.class);
		BackNameSet2Activity set2 = Robolectric.buildActivity(BackNameSet2Activity.class, set2Intent).setup().get();
		Intent addIntent = clickOpens(set2, R.id.rel_sms_hold_up_back_name, BackNameAddStringActivity.class);
		BackNameAddStringActivity add = Robolectric.buildActivity(BackNameAddStringActivity.class, addIntent).setup().get();
		type(add, R.id.edt_input_add_back_name_string, "13800138000");
		add.findViewById(R.id.btn_save_add_back_name_string).performClick();
		assertEquals(context.getString(R.string.add_black_list_seccess), ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());

		Intent modelIntent = clickOpens(home, R.id.but_back_name_set, BackNameSetModelActivity.class);
		BackNameSetModelActivity model = Robolectric.buildActivity(BackNameSetModelActivity.class, modelIntent).setup().get();
		model.findViewById(R.id.rel_model_back_name_address).performClick();
		// The mode row is expected to store 3 under ESEC1070; the default 1 shows that the value
		// was written.
		assertEquals(3, Prefs.getIntPref(context, "ESEC1070", 1));

		Intent listIntent = clickOpens(home, R.id.but_hold_up_sms_start_back_list, BackNameListActivity.class);
		BackNameListActivity list = Robolectric.buildActivity(BackNameListActivity.class, listIntent).setup().get();
		ListView names = (ListView) list.findViewById(R.id.back_name_list_view);
		assertEquals(1, names.getAdapter().getCount());
		// Item id 1 is taken as the delete entry. Its menu info points at position 0, the only
		// row, because onContextItemSelected is called without a long press.
		RoboMenuItem delete = new RoboMenuItem(1) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
			}
		};
		list.onContextItemSelected(delete);
		assertEquals(0, names.getAdapter().getCount());
		// Checks the stored blacklist as well, so the delete must reach storage and not only the
		// adapter.
		Cursor left = BlackListManager.queryBlackList(context);
		assertEquals(0, left.getCount());
		left.close();
	}

	@Test
	public void theSeventhWrongSecurePasswordAlarmsTheSecurityNumberAndWithDeleteWipesThePrivateBox() {
		PreferenceStore.putEncryptedString(context, "ESEC1003", "8642");
		PreferenceStore.putEncryptedString(context, "ESEC_1002", "13900139000");
		EctFunctionList grid = Robolectric.buildActivity(EctFunctionList.class).setup().get();
		View space = privateSpaceTile(grid);
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// Clears earlier sends, so the null check covers only the six tries that follow.
		sms.clearLastSentTextMessageParams();
		for (int i = 0; i < 6; i++) {
			enterSecurePassword(space, "1111");
		}
		assertEquals(context.getString(R.string.wrong_secure_password), ShadowToast.getTextOfLatestToast());
		assertEquals(null, sms.getLastSentTextMessageParams());
		enterSecurePassword(space, "1111");
		assertEquals("13900139000", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(context.getString(R.string.input_password_wrong_n_time_show_one), sms.getLastSentTextMessageParams().getText());

		// "delete messages" chosen: the seventh wrong try sends the long notice and empties the private box
		Prefs.putBooleanPref(context, "ESEC1046", true);
		SQLiteDatabase secure = com.ixvafen.SmsStore.getSecureDatabase(context);
		ContentValues message = new ContentValues();
		message.put("address", "13800000000");
		message.put("body", "private");
		secure.insert("sms", null, message);
		for (int i = 0; i < 7; i++) {
			enterSecurePassword(space, "1111");
		}
		assertEquals(context.getString(R.string.input_password_wrong_n_time_delete_message),
				String.join("", sms.getLastSentMultipartTextMessageParams().getParts()));
		Cursor left = secure.rawQuery("select _id from sms", null);
		assertEquals(0, left.getCount());
		left.close();
	}

	/**
	 * Opens the hub with code 1, the main settings group, from a plain host activity, using the
	 * intent taken from the for-result queue.
	 */
	private SettingAll mainSettings() {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		SettingAll.startSettings(home, 1, "Settings");
		Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(SettingAll.class, intent).setup().get();
	}

	/** The home grid's private-space tile, the one that asks for the secure password. */
	private static View privateSpaceTile(EctFunctionList grid) {
		View root = grid.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		ViewGroup pages = (ViewGroup) grid.findViewById(R.id.ect_function_page);
		for (int p = 0; p < pages.getChildCount(); p++) {
			GridView page = (GridView) pages.getChildAt(p).findViewById(R.id.grd_main);
			for (int i = 0; i < page.getChildCount(); i++) {
				View tile = page.getChildAt(i);
				if ("Private space".equals(((TextView) tile.findViewById(R.id.grid_item_function_name)).getText().toString())) {
					return tile.findViewById(R.id.function_item_layout);
				}
			}
		}
		throw new AssertionError("no private space tile");
	}

	/**
	 * Clicking the tile opens the password dialog. The text goes into the second input held by the
	 * InputDialogHelper singleton, button1 confirms, and the looper is advanced so the check runs
	 * before the next try.
	 */
	private static void enterSecurePassword(View tile, String password) {
		tile.performClick();
		InputDialogHelper.getInstance().getSecondInput().setText(password);
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		idle();
	}

	/**
	 * Depth-first search that returns the first view of the type in child order, or null when none
	 * is found.
	 */
	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Returns null for adapter items that are not LockProgrammeItem, so such rows never match a
	 * package name.
	 */
	private static String packageOf(ListView apps, int i) {
		Object item = apps.getAdapter().getItem(i);
		return item instanceof security.Setting.Activity.LockProgrammeItem
				? ((security.Setting.Activity.LockProgrammeItem) item).getPackageName() : null;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Clicks the button, advances the looper and takes the next started activity. On failure the
	 * message names the button by its resource entry name. The intent is returned so the caller
	 * can build the opened screen from it.
	 */
	private static Intent clickOpens(Activity from, int buttonId, Class<?> screen) {
		from.findViewById(buttonId).performClick();
		idle();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("a screen is opened by " + from.getResources().getResourceEntryName(buttonId), next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	private static void assertOpens(Activity from, int buttonId, Class<?> screen) {
		clickOpens(from, buttonId, screen);
	}

	/**
	 * Advances the main looper clock by 100 ms, so work posted with a delay up to that length also
	 * runs, not only work that is already due.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}
