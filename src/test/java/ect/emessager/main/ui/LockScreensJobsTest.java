/*
 * Robolectric tests that drive the lock screens end to end by building real activities and reading
 * the intents they start. pick and confirmationOfPicker build a fresh ChooseLockGeneric and return
 * the screen it hands off to; draw turns grid cells into one touch gesture on a LockPatternView,
 * and type enters text and presses next. The stored lock carries over from one activity to the
 * next within a test, and the tests read it back through LockPatternUtils. The tests treat its
 * second argument as choosing the secure box (true) or the public box (false).
 */
package ect.emessager.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ect.emessager.main.R;

/**
 * Lock screens: the lock type picker (ChooseLockGeneric) sets a pattern or a PIN through
 * ChooseLockPattern / ChooseLockPassword; the next visit asks to confirm it (ConfirmLockPattern /
 * ConfirmLockPassword): a wrong entry is refused, the right one returns RESULT_OK, and 5 counted
 * misses lock the pattern screen out.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreensJobsTest {

	/**
	 * This runs before every test, so each activity built later sees the feature.
	 */
	@Before
	public void phoneWithSecureLockScreen() {
		// a phone has it; without it DevicePolicyManager answers a maximum password length of 0
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_SECURE_LOCK_SCREEN, true);
	}

	/** Opens the picker and taps the preference with the given key; answers what it started. */
	Intent pick(String key) {
		// setup() takes the activity through create, start and resume, so its preferences exist
		// before the lookup.
		ChooseLockGeneric picker = Robolectric.buildActivity(ChooseLockGeneric.class).setup().get();
		Preference pref = picker.findPreference(key);
		assertNotNull("picker row " + key, pref);
		picker.onPreferenceTreeClick(picker.getPreferenceScreen(), pref);
		// The picker must close once it hands off, or the row did not act.
		assertTrue(picker.isFinishing());
		// This removes the intent from the started queue and gives null if nothing was started.
		return shadowOf(picker).getNextStartedActivity();
	}

	/** A picker visit while a lock is set starts the confirmation instead of the rows. */
	Intent confirmationOfPicker() {
		ChooseLockGeneric picker = Robolectric.buildActivity(ChooseLockGeneric.class).setup().get();
		// With no stored lock this is null and the assertion fails, so call it only after a lock
		// has been set.
		Intent confirm = shadowOf(picker).getNextStartedActivity();
		assertNotNull("picker asks to confirm the stored lock", confirm);
		return confirm;
	}

	/** Draws the cells (row, column pairs) on the pattern view with touch events. */
	static void draw(LockPatternView view, int... cells) {
		// An unlaid view has width 0, so every cell would map to the padding corner; laying it out
		// at 300x300 spreads the cells apart.
		if (view.getWidth() == 0)
			view.layout(0, 0, 300, 300);
		// All events share this down time so they form one gesture; event times t+i only increase.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i += 2) {
			// Each cell maps to the centre of its third of the padded area: with no padding, row 1
			// column 2 gives x = 2.5*300/3 = 250 and y = 1.5*100 = 150.
			float x = view.getPaddingLeft() + (cells[i + 1] + 0.5f) * (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
			float y = view.getPaddingTop() + (cells[i] + 0.5f) * (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
			// Cells must come in row, column pairs; an odd length reads past the end at
			// cells[i+1].
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.onTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
			// UP is sent at the last cell, so a single-cell array gives DOWN then UP.
			if (i == cells.length - 2)
				view.onTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
		}
	}

	/**
	 * Down the left column, then one step right along the bottom row: four cells.
	 */
	static final int[] L_SHAPE = { 0, 0, 1, 0, 2, 0, 2, 1 };
	/**
	 * The right column, top to bottom; it shares no cell with L_SHAPE.
	 */
	static final int[] WRONG = { 0, 2, 1, 2, 2, 2 };

	@Test
	public void setPatternThenConfirmItAndLockOutAfterFiveMisses() {
		Intent choose = pick("unlock_set_pattern");
		assertEquals(ChooseLockPattern.class.getName(), choose.getComponent().getClassName());
		ChooseLockPattern chooser = Robolectric.buildActivity(ChooseLockPattern.class, choose).setup().get();
		LockPatternView chooserView = (LockPatternView) chooser.findViewById(R.id.lockPattern);
		draw(chooserView, L_SHAPE);
		assertFalse("first drawing only asks to repeat it", chooser.isFinishing());
		// The second, matching drawing saves the pattern and closes the chooser.
		draw(chooserView, L_SHAPE);
		assertTrue(chooser.isFinishing());
		LockPatternUtils lock = new LockPatternUtils(RuntimeEnvironment.getApplication(), false);
		assertTrue(lock.isPatternOrPasswordRequired());

		Intent confirm = confirmationOfPicker();
		assertEquals(ConfirmLockPattern.class.getName(), confirm.getComponent().getClassName());
		ConfirmLockPattern ok = Robolectric.buildActivity(ConfirmLockPattern.class, confirm).setup().get();
		// The checks reuse the same intent the picker started.
		draw(ok.lockPatternView, WRONG);
		assertFalse("a wrong pattern is refused", ok.isFinishing());
		draw(ok.lockPatternView, L_SHAPE);
		assertTrue(ok.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(ok).getResultCode());

		ConfirmLockPattern locked = Robolectric.buildActivity(ConfirmLockPattern.class, confirm).setup().get();
		// The test expects the miss count to start over on this screen: the earlier screen's miss
		// plus these four would otherwise make five.
		for (int i = 0; i < 4; i++)
			draw(locked.lockPatternView, WRONG);
		assertTrue(locked.lockPatternView.isEnabled());
		assertEquals(0L, lock.getLockoutDeadline());
		draw(locked.lockPatternView, WRONG);
		assertFalse("fifth miss locks the pattern out", locked.lockPatternView.isEnabled());
		// The deadline is stored with the lock, not in the screen, which is why the next screen
		// opens disabled.
		assertNotEquals(0L, lock.getLockoutDeadline());
		// a new screen during the lockout stays locked too
		ConfirmLockPattern again = Robolectric.buildActivity(ConfirmLockPattern.class, confirm).setup().get();
		assertFalse(again.lockPatternView.isEnabled());
		// Even the right pattern does nothing while the view is disabled.
		draw(again.lockPatternView, L_SHAPE);
		assertFalse(again.isFinishing());
	}

	void type(Activity screen, String text) {
		((TextView) screen.findViewById(R.id.password_entry)).setText(text);
		screen.findViewById(R.id.next_button).performClick();
		// Idling runs work the click posted to the main looper before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void setPinThenConfirmIt() {
		Intent choose = pick("unlock_set_pin");
		assertEquals(ChooseLockPassword.class.getName(), choose.getComponent().getClassName());
		ChooseLockPassword chooser = Robolectric.buildActivity(ChooseLockPassword.class, choose).setup().get();
		// Two short entries leave the chooser open.
		type(chooser, "12");
		type(chooser, "12");
		assertFalse("a PIN under 4 digits is refused", chooser.isFinishing());
		type(chooser, "1234");
		type(chooser, "1235");
		assertFalse("a different repeat is refused", chooser.isFinishing());
		// After the mismatched repeat, one more "1234" finishes, so the first entry is kept and
		// only the repeat is asked again.
		type(chooser, "1234");
		assertTrue(chooser.isFinishing());

		Intent confirm = confirmationOfPicker();
		assertEquals(ConfirmLockPassword.class.getName(), confirm.getComponent().getClassName());
		ConfirmLockPassword screen = Robolectric.buildActivity(ConfirmLockPassword.class, confirm).setup().get();
		// The confirm screen takes the intent the picker started, the same way the pattern test
		// does.
		type(screen, "9999");
		assertFalse("a wrong PIN is refused", screen.isFinishing());
		type(screen, "1234");
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}

	@Test
	public void secureBoxLockIsItsOwnAndIsChangedAfterConfirmingTheOldOne() {
		// the secure-box test entry opens the secure lock picker
		TestSecuritySms entry = Robolectric.buildActivity(TestSecuritySms.class).setup().get();
		// Setting up the test entry starts the picker at once.
		Intent picker = shadowOf(entry).getNextStartedActivity();
		assertEquals(ChooseLockGeneric.class.getName(), picker.getComponent().getClassName());
		ChooseLockGeneric generic = Robolectric.buildActivity(ChooseLockGeneric.class, picker).setup().get();
		generic.onPreferenceTreeClick(generic.getPreferenceScreen(), generic.findPreference("unlock_set_pin"));
		Intent choose = shadowOf(generic).getNextStartedActivity();
		// The isSecure extra passes from the picker to the chooser, which is how the PIN reaches
		// the secure box.
		assertTrue(choose.getBooleanExtra("isSecure", false));
		ChooseLockPassword chooser = Robolectric.buildActivity(ChooseLockPassword.class, choose).setup().get();
		type(chooser, "2468");
		type(chooser, "2468");
		assertTrue(chooser.isFinishing());
		// true reads the secure box.
		LockPatternUtils secureLock = new LockPatternUtils(RuntimeEnvironment.getApplication(), true);
		assertTrue(secureLock.checkPassword("2468"));
		assertFalse("the public box stays unlocked", new LockPatternUtils(RuntimeEnvironment.getApplication(), false).isPatternOrPasswordRequired());

		// change: the lock settings ask for the old PIN first
		Intent settings = new Intent(RuntimeEnvironment.getApplication(), Ect_Sms_config_password.class).putExtra("isSecure", true);
		Ect_Sms_config_password config = Robolectric.buildActivity(Ect_Sms_config_password.class, settings).setup().get();
		config.onPreferenceTreeClick(config.getPreferenceScreen(), config.findPreference("chage_lock_password"));
		// The old PIN is asked for with a result, so the settings screen waits for its answer.
		org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(config).getNextStartedActivityForResult();
		assertEquals(ConfirmLockPassword.class.getName(), asked.intent.getComponent().getClassName());
		ConfirmLockPassword old = Robolectric.buildActivity(ConfirmLockPassword.class, asked.intent).setup().get();
		type(old, "2468");
		assertEquals(Activity.RESULT_OK, shadowOf(old).getResultCode());
		// Only after RESULT_OK reaches the settings screen does it start the chooser for the new
		// PIN.
		shadowOf(config).receiveResult(asked.intent, Activity.RESULT_OK, null);
		Intent again = shadowOf(config).getNextStartedActivity();
		assertEquals(ChooseLockPassword.class.getName(), again.getComponent().getClassName());
		ChooseLockPassword change = Robolectric.buildActivity(ChooseLockPassword.class, again).setup().get();
		type(change, "1357");
		type(change, "1357");
		assertTrue(change.isFinishing());
		assertTrue(secureLock.checkPassword("1357"));
		// The new PIN replaces the old one rather than being added beside it.
		assertFalse(secureLock.checkPassword("2468"));
	}

	@Test
	public void closingTheLockAsksForItFirst() {
		LockPatternUtils lock = new LockPatternUtils(RuntimeEnvironment.getApplication(), false);
		// The lock is saved directly with numeric quality, skipping the chooser screens.
		lock.savePassword("1234", DevicePolicyManager.PASSWORD_QUALITY_NUMERIC);
		Ect_Sms_config_password config = Robolectric.buildActivity(Ect_Sms_config_password.class).setup().get();
		// The status row is how the lock gets switched off.
		config.onPreferenceTreeClick(config.getPreferenceScreen(), config.findPreference("security_lock_status"));
		org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(config).getNextStartedActivityForResult();
		assertEquals(ConfirmLockPassword.class.getName(), asked.intent.getComponent().getClassName());
		assertTrue("the lock stays until it is confirmed", lock.isPatternOrPasswordRequired());
		// An OK result clears the stored lock and closes the settings screen.
		shadowOf(config).receiveResult(asked.intent, Activity.RESULT_OK, null);
		assertFalse(lock.isPatternOrPasswordRequired());
		assertTrue(config.isFinishing());
	}
}
