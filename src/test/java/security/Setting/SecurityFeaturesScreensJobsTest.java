/*
 * Drives the security settings screens under Robolectric by clicking rows, typing into dialogs and
 * checking what each click writes to preferences or which activity it starts. A paid tier is
 * simulated in one of two ways. One is writing an int under Prefs.sourceKey: in these tests 1 and
 * 2 meet the VIP prompt, while 3 and 4 let the choice through. The other is saving a VIP identity
 * through VipDatabase and then clearing the cached statics with forgetVipUser, so the next screen
 * built loads that user afresh. Shared helpers find views by type and label in dialog trees, press
 * OK and run the main looper. Tests that set the static Prefs.autoBackupEnabled restore it in a
 * finally block.
 */
package security.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.AlertDialog;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ect.emessager.main.MmsApp;
import ect.emessager.main.R;
import ect.emessager.main.shareui.NoticeActivity;
import ect.emessager.main.ui.RunModeAfterExit;
import ect.emessager.main.user.UserStore;
import ect.emessager.main.user.db.USQLiteOption;
import ect.emessager.main.user.db.VipDatabase;
import ect.emessager.main.user.model.VipInfo;
import ect.emessager.main.user.vip.VipCache;
import ect.emessager.main.user.vip.VipPermission;
import ect.emessager.main.user.vip.VipServeConfig;

import security.Setting.EncryptionSetting.DecryptionMode;
import security.Setting.EncryptionSetting.EncryptionSetting;
import security.Setting.EncryptionSetting.EncryptionLevel;
import security.Setting.EncryptionSetting.PreventThiefPassword;
import security.Setting.EncryptionSetting.StorageEncryption;
import security.Setting.EncryptionSetting.TransmissionEncryption;
import security.Setting.InformationIntercept.BlackList;
import security.Setting.InformationIntercept.InformationIntercept;
import security.Setting.InformationIntercept.InterceptMode;
import security.Setting.InformationIntercept.InterceptNotice;
import security.Setting.InformationIntercept.InterceptWords;
import security.Setting.InformationIntercept.TrashBox;
import security.Setting.InformationIntercept.WhiteList;
import security.Setting.IntroductionAndHelp.IntroductionAndHelp;
import security.Setting.IntroductionAndHelp.SoftwareIntroduction;
import security.Setting.IntroductionAndHelp.Scroll.ImageHelp;
import security.Setting.PreventTheftSetting.ChoicePreventThiefPassword;
import security.Setting.PreventTheftSetting.DestroyPassword;
import security.Setting.PreventTheftSetting.EnterSecureMode;
import security.Setting.PreventTheftSetting.PreventTheftSetting;
import security.Setting.PreventTheftSetting.RemoteOperate;
import security.Setting.PrivateBoxAbout.PrivateBoxAbout;
import security.Setting.TheApplicationSetting.ApplicationSetting;
import security.Setting.TheApplicationSetting.InformationBackUp;
import security.Setting.data.Prefs;
import security.Setting.util.InputDialogHelper;
import security.Setting.util.PreferenceStore;

/**
 * Screens of the security features: the encryption settings (VIP rows refused to an unpaid user),
 * the interception menu, lists and trash box, the anti-theft options (VIP rows refused to an unpaid
 * user), destroy passwords, help and the about box.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityFeaturesScreensJobsTest {
	/**
	 * The application every preference read and write in these tests goes through, cast to the
	 * app's own class.
	 */
	private final MmsApp app = (MmsApp) RuntimeEnvironment.getApplication();

	@Test
	public void theEncryptionMenuOpensTheEncryptionLevel() {
		// setup() takes the activity through create, start and resume, so its layout exists before
		// any view is clicked.
		EncryptionSetting menu = Robolectric.buildActivity(EncryptionSetting.class).setup().get();
		menu.findViewById(R.id.rel_encryption_level).performClick();
		// getNextStartedActivity pops the oldest recorded start, so each start can be checked only
		// once and a later call sees the next one or null.
		assertEquals(EncryptionLevel.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theSeniorEncryptionLevelIsRefusedUnpaidAndChosenAtTheTopTier() {
		// The preferences are read with the opposite default to the value expected, so each
		// assertion passes only if the refused click left them unset or as stated.
		Prefs.putIntPref(app, Prefs.sourceKey, 1);
		EncryptionLevel screen = Robolectric.buildActivity(EncryptionLevel.class).setup().get();
		screen.findViewById(R.id.ll_senior_level_encryption).performClick();
		assertVipPrompt(screen);
		assertFalse(Prefs.getBooleanPref(app, "ESEC1015", false));
		assertTrue(Prefs.getBooleanPref(app, "ESEC1013", true));

		// The tier is raised on the same screen without rebuilding it, so the second click passing
		// shows the tier is read when the row is clicked, not when the screen is created.
		Prefs.putIntPref(app, Prefs.sourceKey, 4);
		screen.findViewById(R.id.ll_senior_level_encryption).performClick();
		assertTrue(Prefs.getBooleanPref(app, "ESEC1015", false));
		assertFalse(Prefs.getBooleanPref(app, "ESEC1013", true));
	}

	@Test
	public void theTransmissionKeyRowsOfVipAreRefusedUnpaidAndAFreeRowIsChosen() {
		Prefs.putIntPref(app, Prefs.sourceKey, 1);
		TransmissionEncryption screen = Robolectric.buildActivity(TransmissionEncryption.class).setup().get();
		// Focus is given by hand before the rows are used; the intercept menu test below relies on
		// the same call to refresh its summaries.
		screen.onWindowFocusChanged(true);
		Prefs.putBooleanPref(app, "ESEC1007", false);
		screen.findViewById(R.id.rel_system_auto_distribute_password).performClick();
		assertVipPrompt(screen);
		assertFalse(Prefs.getBooleanPref(app, "ESEC1009", false));

		screen.findViewById(R.id.rel_disposable_password).performClick();
		assertTrue(Prefs.getBooleanPref(app, "ESEC1008", false));
		// Choosing the free row sets the security flag to 1, and the tier-3 choice below sets it
		// to 2, so the flag tracks which key row is active.
		assertEquals(1, Prefs.readSecurityFlag(app));

		Prefs.putIntPref(app, Prefs.sourceKey, 3);
		screen.findViewById(R.id.rel_system_auto_distribute_password).performClick();
		assertTrue(Prefs.getBooleanPref(app, "ESEC1009", false));
		assertFalse(Prefs.getBooleanPref(app, "ESEC1008", true));
		assertEquals(2, Prefs.readSecurityFlag(app));
	}

	@Test
	public void theRegularStoragePasswordIsRefusedUnpaid() {
		Prefs.putIntPref(app, Prefs.sourceKey, 2);
		Prefs.putBooleanPref(app, "ESEC1005", false);
		StorageEncryption screen = Robolectric.buildActivity(StorageEncryption.class).setup().get();
		screen.onWindowFocusChanged(true);
		screen.findViewById(R.id.rel_storage_regular_password).performClick();
		assertVipPrompt(screen);
		assertFalse(Prefs.getBooleanPref(app, "ESEC1005", false));

		Prefs.putIntPref(app, Prefs.sourceKey, 4);
		screen.findViewById(R.id.rel_storage_regular_password).performClick();
		assertTrue(Prefs.getBooleanPref(app, "ESEC1005", false));
	}

	@Test
	public void anOwnStoragePasswordIsSetOnlyWhenConfirmedAndChangedOnlyAfterTheOldOne() {
		// An empty stored password makes the first click open the set-password dialog rather than
		// the old-password check.
		Prefs.putEncodedPref(app, "ESEC1006", "");
		// This flag is static, so it is reset in the finally block to keep it from leaking into
		// later tests.
		Prefs.autoBackupEnabled = true;
		try {
			StorageEncryption screen = Robolectric.buildActivity(StorageEncryption.class).setup().get();
			screen.findViewById(R.id.rel_set_password_self).performClick();
			Dialog set = ShadowDialog.getLatestDialog();
			// The helper is a singleton that holds the fields of the dialog opened last, so it is
			// fetched only after the click.
			InputDialogHelper fields = InputDialogHelper.getInstance();
			fields.getNumberInput().setText("2468");
			fields.getSecondInput().setText("2469");
			// Entries 2468 and 2469 differ, so the test expects only the mismatch toast and
			// nothing stored.
			pressOk(set);
			assertEquals(app.getString(R.string.entry_password_not_equals), ShadowToast.getTextOfLatestToast());
			assertEquals("", Prefs.getEncodedPref(app, "ESEC1006", ""));
			// The same dialog is reused: correcting the second field and pressing OK again stores
			// the password.
			fields.getSecondInput().setText("2468");
			pressOk(set);
			assertEquals("2468", Prefs.getEncodedPref(app, "ESEC1006", ""));

			// With a password now stored, the same row first asks for the old one.
			screen.findViewById(R.id.rel_set_password_self).performClick();
			Dialog verify = ShadowDialog.getLatestDialog();
			EditText old = InputDialogHelper.getInstance().getNumberInput();
			old.setText("1111");
			pressOk(verify);
			assertEquals(app.getString(R.string.password_wrong), ShadowToast.getTextOfLatestToast());
			// A wrong password leaves the same dialog as the latest one, so no further dialog has
			// been opened.
			assertTrue(verify == ShadowDialog.getLatestDialog());
			old.setText("2468");
			pressOk(verify);
			assertFalse("the new-password dialog follows", verify == ShadowDialog.getLatestDialog());
		} finally {
			Prefs.autoBackupEnabled = false;
		}
	}

	@Test
	public void theOldStoragePasswordDialogClosesOnTheRightPasswordAfterAWrongOne() {
		Prefs.putEncodedPref(app, "ESEC1006", "2468");
		Prefs.autoBackupEnabled = true;
		try {
			StorageEncryption screen = Robolectric.buildActivity(StorageEncryption.class).setup().get();
			screen.findViewById(R.id.rel_set_password_self).performClick();
			Dialog verify = ShadowDialog.getLatestDialog();
			EditText old = InputDialogHelper.getInstance().getNumberInput();
			old.setText("1111");
			pressOk(verify);
			// The decor view stays attached while the dialog is showing and is detached once it is
			// dismissed, which is how closing is detected here.
			assertTrue(verify.getWindow().getDecorView().isAttachedToWindow());
			old.setText("2468");
			pressOk(verify);
			assertFalse(verify.getWindow().getDecorView().isAttachedToWindow());
		} finally {
			Prefs.autoBackupEnabled = false;
		}
	}

	@Test
	public void theAutomaticDecryptionModeReplacesTheManualOne() {
		DecryptionMode screen = Robolectric.buildActivity(DecryptionMode.class).setup().get();
		screen.onWindowFocusChanged(true);
		screen.findViewById(R.id.rel_auto_decryption).performClick();
		assertTrue(Prefs.getBooleanPref(app, "ESEC1012", false));
		assertFalse(Prefs.getBooleanPref(app, "ESEC1011", true));
	}

	@Test
	public void theBlacklistInterceptModeChosenShowsInTheInterceptMenu() {
		InformationIntercept menu = Robolectric.buildActivity(InformationIntercept.class).setup().get();
		menu.onWindowFocusChanged(true);
		// The summary is the literal prefix plus the array entry: index 0 before any choice and
		// index 1 after the blacklist mode is chosen.
		String[] modes = app.getResources().getStringArray(R.array.intercept_mode);
		Preference modePref = menu.findPreference("information_intercept_mode_key");
		assertEquals("当前：" + modes[0], modePref.getSummary());

		// The menu's own tree-click handler runs, and the test reads the started screen from the
		// shadow.
		clickPreference(menu, modePref);
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(InterceptMode.class.getName(), next.getComponent().getClassName());
		InterceptMode mode = Robolectric.buildActivity(InterceptMode.class, next).setup().get();
		mode.onWindowFocusChanged(true);
		mode.findViewById(R.id.rel_black_list_mode).performClick();
		// The mode int is already written on the row click, before OK is pressed.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("information_intercept_mode", 0));
		mode.findViewById(R.id.btn_intercept_mode_ok).performClick();
		assertTrue(mode.isFinishing());

		// The menu is not rebuilt; only the repeated focus call brings the new mode into its
		// summary.
		menu.onWindowFocusChanged(true);
		assertEquals("当前：" + modes[1], modePref.getSummary());
	}

	@Test
	public void turningTheInterceptNoticeOffShowsInTheInterceptMenu() {
		InformationIntercept menu = Robolectric.buildActivity(InformationIntercept.class).setup().get();
		Preference noticePref = menu.findPreference("information_intercept_notice_key");
		clickPreference(menu, noticePref);
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(InterceptNotice.class.getName(), next.getComponent().getClassName());
		InterceptNotice notice = Robolectric.buildActivity(InterceptNotice.class, next).setup().get();
		// Clicking position 0 of the notice screen's list turns the notice off, as the menu
		// summary then shows.
		notice.getPreferenceScreen().onItemClick(null, null, 0, 0);

		menu.onWindowFocusChanged(true);
		assertEquals("当前：未开启", noticePref.getSummary());
	}

	@Test
	public void theApplicationSettingsOpenBackupAndTheSendMode() {
		ApplicationSetting screen = Robolectric.buildActivity(ApplicationSetting.class).setup().get();
		// The value is read with -1 as the default, so the assertion also proves that creating the
		// screen writes 1 when nothing was stored.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("run_mode_after_exit", -1));
		screen.findViewById(R.id.rel_back_up).performClick();
		assertEquals(InformationBackUp.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.rel_send_message_mode).performClick();
		assertEquals(RunModeAfterExit.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void thePictureHelpOpensFromHelpPagesOnAndClosesOnDone() {
		IntroductionAndHelp help = Robolectric.buildActivity(IntroductionAndHelp.class).setup().get();
		clickPreference(help, help.findPreference("software_introduction_key"));
		assertEquals(SoftwareIntroduction.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
		clickPreference(help, help.findPreference("picture_help_for_operate_key"));
		Intent next = shadowOf(help).getNextStartedActivity();
		assertEquals(ImageHelp.class.getName(), next.getComponent().getClassName());

		ImageHelp pages = Robolectric.buildActivity(ImageHelp.class, next).setup().get();
		// The indicator of the current page is the disabled one: dot 0 before the click and dot 1
		// after it.
		android.view.ViewGroup dots = (android.view.ViewGroup) pages.findViewById(R.id.lin_help_indicators);
		assertFalse(dots.getChildAt(0).isEnabled());
		pages.findViewById(R.id.img_help_next).performClick();
		// The looper clock is advanced one second so that work posted for the page change runs
		// before the dots are checked.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertTrue(dots.getChildAt(0).isEnabled());
		assertFalse(dots.getChildAt(1).isEnabled());
		pages.findViewById(R.id.img_help_done).performClick();
		assertTrue(pages.isFinishing());
	}

	@Test
	public void aNumberTypedIntoTheBlacklistEditorIsListed() {
		BlackList screen = Robolectric.buildActivity(BlackList.class).setup().get();
		screen.findViewById(R.id.btn_input_blacklist).performClick();
		// The first entry of the input-method list leads to the number-entry dialog.
		ListView choices = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, null);
		choices.performItemClick(null, 0, 0);
		Dialog numbers = ShadowDialog.getLatestDialog();
		((EditText) numbers.findViewById(R.id.edt_input_blacklist)).setText("13800000041");
		// The confirm button is matched by its visible label; if the label changed, find would
		// return null and the click would throw.
		find(numbers.getWindow().getDecorView(), Button.class, "确定").performClick();
		// Work posted by the confirm handler runs here, before the list is read.
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = (ListView) screen.findViewById(R.id.lis_blacklist);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("(13800000041)", ((TextView) row.findViewById(R.id.tv_intercept_blacklist)).getText().toString());
	}

	@Test
	public void aNumberTypedIntoTheWhitelistIsCounted() {
		WhiteList screen = Robolectric.buildActivity(WhiteList.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.lis_whitelist);
		// The whitelist already holds an entry before anything is typed.
		assertEquals("盘龙0", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_intercept_whiltelist)).getText().toString());
		screen.findViewById(R.id.btn_input_whitelist).performClick();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, null).performItemClick(null, 0, 0);
		Dialog numbers = ShadowDialog.getLatestDialog();
		((EditText) numbers.findViewById(R.id.edt_input_blacklist)).setText("13800000042");
		find(numbers.getWindow().getDecorView(), Button.class, "确定").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("成功添加黑名单1个", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCheckedTrashEntryIsDeleted() {
		TrashBox screen = Robolectric.buildActivity(TrashBox.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.lis_trashbox_list);
		View bar = screen.findViewById(R.id.show_buttons);
		// The action bar stays hidden until a row is checked, and it is hidden again after the
		// delete.
		assertEquals(View.GONE, bar.getVisibility());
		list.getAdapter().getView(0, null, list).performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		screen.findViewById(R.id.delete_trashbox_list).performClick();
		// 999 rows left after deleting one means the box started with 1000, and the new first row
		// shows that entry 0 was removed.
		assertEquals(999, list.getAdapter().getCount());
		assertEquals("垃圾：1", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_intercept_trashbox_list)).getText().toString());
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void clearingTheTrashSearchLeavesNoRowChecked() {
		TrashBox screen = Robolectric.buildActivity(TrashBox.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.lis_trashbox_list);
		EditText search = (EditText) screen.findViewById(R.id.trashbox_search_edit);
		// The filter runs through the looper, so the list is read only after idle.
		search.setText("垃圾：5");
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getAdapter().getView(0, null, list);
		row.performClick();
		search.setText("");
		// The row view shown again for the full list's first entry.
		assertFalse(((CheckBox) list.getAdapter().getView(0, row, list).findViewById(R.id.cbk_delete_trashbox_restoration)).isChecked());
		assertEquals(View.GONE, screen.findViewById(R.id.show_buttons).getVisibility());
	}

	@Test
	public void theAboutBoxShowsTheVersionAndOpensTheAgreement() throws Exception {
		PrivateBoxAbout about = Robolectric.buildActivity(PrivateBoxAbout.class).setup().get();
		// The version text is compared with the installed package's versionName rather than a
		// literal.
		assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
				((TextView) about.findViewById(R.id.tv_ver)).getText().toString());
		about.findViewById(R.id.tv_policy_privacy).performClick();
		Intent link = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		// The link opens with ACTION_VIEW on the agreement address taken from the string resource.
		assertEquals(app.getString(R.string.emessager_agreement), link.getDataString());
	}

	@Test
	public void theDestroyPasswordsAreSavedAndTheNumberOneMustLookLikeAMobileNumber() {
		DestroyPassword screen = Robolectric.buildActivity(DestroyPassword.class).setup().get();
		EditTextPreference number = (EditTextPreference) screen.findPreference("destroy_password_key");
		number.getEditText().setText("2");
		shadowOf(Looper.getMainLooper()).idle();
		// A lone "2" is cleared from the number field.
		assertEquals("", number.getEditText().getText().toString());
		number.getEditText().setText("1380000004399");
		shadowOf(Looper.getMainLooper()).idle();
		// A 13-digit entry is cut to its first 11 digits, so 1380000004399 becomes 13800000043.
		assertEquals("13800000043", number.getEditText().getText().toString());

		// Position 0 opens the dialog whose positive button saves default_destroy_password_key, as
		// the last assertion checks.
		screen.getPreferenceScreen().onItemClick(null, null, 0, 0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		EditTextPreference secret = (EditTextPreference) screen.findPreference("default_destroy_password_key");
		secret.getEditText().setText("8642");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("8642", PreferenceManager.getDefaultSharedPreferences(app).getString("default_destroy_password_key", null));
	}

	@Test
	public void anInterceptKeywordIsAddedAndDeletedAfterConfirming() {
		InterceptWords screen = Robolectric.buildActivity(InterceptWords.class).setup().get();
		screen.findViewById(R.id.btn_new).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.edt_intercept_words)).setText("loan");
		find(add.getWindow().getDecorView(), Button.class, "确定").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) screen.findViewById(R.id.lis_interceptwords);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("loan", ((TextView) row.findViewById(R.id.tv_intercept_words)).getText().toString());

		// Deleting asks for a confirmation first, and the row goes only after it is confirmed.
		row.findViewById(R.id.btn_delete_words).performClick();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, "确定").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("成功删除拦截词：loan", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void askingThePasswordEachTimeReplacesAskingItTheFirstTime() {
		EnterSecureMode screen = Robolectric.buildActivity(EnterSecureMode.class).setup().get();
		screen.onWindowFocusChanged(true);
		screen.findViewById(R.id.rel_enter_password_each_time).performClick();
		assertTrue(Prefs.getBooleanPref(app, "ESEC1037", false));
		assertFalse(Prefs.getBooleanPref(app, "ESEC1036", true));
	}

	@Test
	public void theLockPasswordIsChangedOnlyAfterTheOldOneIsGiven() {
		// The stored lock password is the old one that the screen must be given before it accepts
		// a new one.
		PreferenceStore.putEncryptedString(app, "ESEC1003", "4321");
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// start builds the intent on the caller, and the screen is then built from the intent the
		// caller recorded.
		PreventThiefPassword.start(caller, "modify_password", R.string.save, "head");
		PreventThiefPassword screen = Robolectric.buildActivity(PreventThiefPassword.class,
				shadowOf(caller).getNextStartedActivity()).setup().get();
		EditText password = (EditText) screen.findViewById(R.id.edt_input_control_password);
		EditText confirm = (EditText) screen.findViewById(R.id.edt_input_control_password_again);
		View save = screen.findViewById(R.id.btn_save_prevent_thief_password);
		password.setText("1111");
		save.performClick();
		// A wrong old password keeps the confirmation field hidden.
		assertEquals(View.GONE, confirm.getVisibility());

		password.setText("4321");
		save.performClick();
		// The right old password reveals the confirmation field; matching new entries then replace
		// the password and close the screen.
		assertEquals(View.VISIBLE, confirm.getVisibility());
		password.setText("8765");
		confirm.setText("8765");
		save.performClick();
		assertEquals("8765", PreferenceStore.getEncryptedString(app, "ESEC1003", ""));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theOwnControlPasswordIsOfferedOnlyWithVipService1018() throws Exception {
		// Clearing the caches first means the first screen sees no VIP user at all.
		forgetVipUser();
		ChoicePreventThiefPassword screen = Robolectric.buildActivity(ChoicePreventThiefPassword.class).setup().get();
		assertFalse(screen.findViewById(R.id.ckb_self_prevent_thief_password).isEnabled());

		// The user centre's answer for a user who bought the own control password (disposeType 3).
		UserStore.saveCredentials(app, "100001", "secret1");
		// The identity is only written to the database here; forgetVipUser then empties the
		// caches, so the next screen has to load this user to enable the checkbox.
		VipPermission.saveIiusFlag(app, true);
		VipServeConfig own = new VipServeConfig(1, 0, 3);
		own.vipServeId = 1018;
		new VipDatabase().saveUserIdentity(app, "100001",
				new VipInfo(1201, 1, "20991231", "20240101120000", "1", "20991231", 0),
				new LinkedList<VipServeConfig>(Arrays.asList(own)));
		forgetVipUser();
		screen = Robolectric.buildActivity(ChoicePreventThiefPassword.class).setup().get();
		assertTrue(screen.findViewById(R.id.ckb_self_prevent_thief_password).isEnabled());
		// The caches are emptied again so this user does not reach later tests.
		forgetVipUser();
	}

	/**
	 * Presses the visible button labelled with the app's OK string, then runs any work the click
	 * posted to the main looper.
	 */
	private void pressOk(Dialog dialog) {
		find(dialog.getWindow().getDecorView(), Button.class, app.getString(R.string.ok)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theLocateRowIsShutUnpaidAndWithVipService1015ItsDemoShowsThePosition() throws Exception {
		forgetVipUser();
		PreventTheftSetting menu = Robolectric.buildActivity(PreventTheftSetting.class).setup().get();
		// Without the location service the row is disabled.
		assertFalse(menu.findViewById(R.id.rel_remote_get_position).isEnabled());

		// the user centre's answer for a user who bought remote location
		UserStore.saveCredentials(app, "100002", "secret2");
		VipPermission.saveIiusFlag(app, true);
		VipServeConfig locate = new VipServeConfig(1, 0, 0);
		locate.vipServeId = 1015;
		new VipDatabase().saveUserIdentity(app, "100002",
				new VipInfo(1201, 1, "20991231", "20240101120000", "1", "20991231", 0),
				new LinkedList<VipServeConfig>(Arrays.asList(locate)));
		forgetVipUser();
		try {
			menu = Robolectric.buildActivity(PreventTheftSetting.class).setup().get();
			assertTrue(menu.findViewById(R.id.rel_remote_get_position).isEnabled());
			menu.findViewById(R.id.rel_remote_get_position).performClick();
			Intent detail = shadowOf(menu).getNextStartedActivity();
			assertEquals(RemoteOperate.class.getName(), detail.getComponent().getClassName());

			// A last known GPS fix is planted in the shadow location manager, so the demo can
			// report the position without a real provider.
			LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
			Location here = new Location(LocationManager.GPS_PROVIDER);
			here.setLatitude(31.2);
			here.setLongitude(121.5);
			here.setTime(System.currentTimeMillis());
			shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
			shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
			RemoteOperate operate = Robolectric.buildActivity(RemoteOperate.class, detail).setup().get();
			operate.findViewById(R.id.btn_experience).performClick();
			// Polls for up to 100 rounds with 50 ms sleeps, about five seconds, running the looper
			// each round, because the position may only reach the dialog after work that runs off
			// the main thread.
			for (int i = 0; i < 100 && textContaining(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "31.2,121.5") == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			assertTrue("the position is shown",
					textContaining(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "31.2,121.5") != null);
		} finally {
			forgetVipUser();
		}
	}

	/** The first text view under root whose text holds part. */
	private static TextView textContaining(View root, String part) {
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = textContaining(((ViewGroup) root).getChildAt(i), part);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The VIP user and services live in statics; each look starts as the app does at launch. */
	private static void forgetVipUser() throws Exception {
		setStatic(VipCache.class, "serveMap", new HashMap<Integer, VipServeConfig>());
		setStatic(VipCache.class, "currentUser", null);
		setStatic(UserStore.class, "cachedEid", null);
		setStatic(UserStore.class, "cachedPwd", null);
		USQLiteOption.readDatabase = null;
		USQLiteOption.writeDatabase = null;
	}

	/**
	 * getDeclaredField finds only fields declared on owner itself, so a field that is renamed or
	 * inherited makes this throw NoSuchFieldException; the receiver is null because the fields are
	 * static.
	 */
	private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** The first view of the given type under root (with the given text, if any). */
	private static <T extends View> T find(View root, Class<T> type, String text) {
		if (type.isInstance(root) && root.isShown()
				&& (text == null || text.equals(((TextView) root).getText().toString()))) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@SuppressWarnings("deprecation")
	private static void clickPreference(PreferenceActivity screen, Preference pref) {
		screen.onPreferenceTreeClick(screen.getPreferenceScreen(), pref);
	}

	/**
	 * The second poll must be null, so the refused click started only the prompt and not the
	 * detail screen as well.
	 */
	private static void assertVipPrompt(Activity screen) {
		Intent prompt = shadowOf(screen).getNextStartedActivity();
		assertEquals(NoticeActivity.class.getName(), prompt.getComponent().getClassName());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
