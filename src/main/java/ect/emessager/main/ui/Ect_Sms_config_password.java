/*
 * Manages setting, changing and clearing the lock for normal or secure mode, picked by the
 * "isSecure" extra. refreshPreferences loads the XML that matches whether a lock is required and
 * which lock type is stored. It also writes the current type into the change-type summary and the
 * change-lock title. Clicks either open ChooseLockGeneric with request code 123, ask
 * LockPatternManager to confirm the current lock with codes 100 or 101, or call choosePasswordType
 * directly. onActivityResult turns a confirmed 123 or 100 into choosePasswordType with the stored
 * type, and a confirmed 101 into clearing the lock. choosePasswordType raises the request to the
 * device policy minimum and opens the password or pattern chooser.
 */
package ect.emessager.main.ui;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import ect.emessager.main.R;
import ect.emessager.main.service.ProtectSystemSmsService;

import security.Setting.Activity.ECTLPreferenceActivity;

public class Ect_Sms_config_password extends ECTLPreferenceActivity {

	private boolean secure;
	/**
	 * Rebuilt on each refresh; lockManager below is created once in onCreate and kept for the
	 * activity's life.
	 */
	private LockPatternUtils lockHelper;
	private LockPatternManager lockManager;
	/**
	 * Lock type read at the last refresh; onActivityResult passes it to choosePasswordType, so a
	 * confirmed change reopens the chooser for the same kind of lock.
	 */
	private int passwordType;
	private DevicePolicyManager devicePolicyManager;

	private void refreshPreferences() {
		PreferenceScreen preferenceScreen = getPreferenceScreen();
		if (preferenceScreen != null)
			preferenceScreen.removeAll();
		this.lockHelper = new LockPatternUtils(this, this.secure);

		// Stored as a long under a separate key per mode, then narrowed to int to match the policy
		// constants in the switch.
		this.passwordType = (int) PreferenceManager.getDefaultSharedPreferences(this).getLong(
				this.secure ? "secure.lockscreen.passwordType" : "lockscreen.passwordType",
				DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);

		// With no lock required, only the picker is shown and none of the change items below
		// exist.
		if (!this.lockHelper.isPatternOrPasswordRequired()) {
			if (this.secure)
				addPreferencesFromResource(R.xml.ect_secure_sms_security_settings_picker);
			else
				addPreferencesFromResource(R.xml.ect_sms_security_settings_picker);

		} else
			switch (this.passwordType) {
			case DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC:
			case DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC:
				if (this.secure) {
					addPreferencesFromResource(R.xml.ect_sms_secure_security_settings_password);
					// Each loaded XML must define "change_secure_lock_type" or "change_lock_type"
					// and "chage_lock_password", because findPreference results are used without a
					// null check.
					Preference localPreference3 = findPreference("change_secure_lock_type");
					// Summary is the change_lock_type_summary text with the lock name appended,
					// e.g. the summary followed by the password string.
					StringBuilder localStringBuilder3 = new StringBuilder(String
							.valueOf(getResources().getString(R.string.change_lock_type_summary)));
					String str3 = getResources().getString(R.string.password);
					StringBuilder localStringBuilder4 = localStringBuilder3.append(str3);
					localPreference3.setSummary(localStringBuilder4.toString());
				} else {
					addPreferencesFromResource(R.xml.ect_sms_security_settings_password);
					Preference localPreference1 = findPreference("change_lock_type");
					StringBuilder localStringBuilder1 = new StringBuilder(String
							.valueOf(getResources().getString(R.string.change_lock_type_summary)));
					String str1 = getResources().getString(R.string.password);
					StringBuilder localStringBuilder2 = localStringBuilder1.append(str1);
					localPreference1.setSummary(localStringBuilder2.toString());
				}
				// Set after loading, so the shared change item reads as change password, change
				// pattern or change PIN depending on the branch.
				String str2 = getResources().getString(R.string.change_password);
				findPreference("chage_lock_password").setTitle(str2);
				break;
			case DevicePolicyManager.PASSWORD_QUALITY_SOMETHING:
				if (this.secure) {
					addPreferencesFromResource(R.xml.ect_sms_secure_security_settings_pattern);
					Preference localPreference2 = findPreference("change_secure_lock_type");
					StringBuilder localStringBuilder1 = new StringBuilder(String
							.valueOf(getResources().getString(R.string.change_lock_type_summary)));
					String str1 = getResources().getString(R.string.pattern);
					StringBuilder localStringBuilder2 = localStringBuilder1.append(str1);
					localPreference2.setSummary(localStringBuilder2.toString());
				} else {
					addPreferencesFromResource(R.xml.ect_sms_security_settings_pattern);
					Preference localPreference3 = findPreference("change_lock_type");
					StringBuilder localStringBuilder3 = new StringBuilder(String
							.valueOf(getResources().getString(R.string.change_lock_type_summary)));
					String str3 = getResources().getString(R.string.pattern);
					StringBuilder localStringBuilder4 = localStringBuilder3.append(str3);
					localPreference3.setSummary(localStringBuilder4.toString());
				}
				String str3 = getResources().getString(R.string.change_pattern);
				findPreference("chage_lock_password").setTitle(str3);
				break;
			case DevicePolicyManager.PASSWORD_QUALITY_NUMERIC:
				if (this.secure) {
					addPreferencesFromResource(R.xml.ect_sms_secure_security_settings_pin);
					Preference localPreference4 = findPreference("change_secure_lock_type");
					StringBuilder localStringBuilder4 = new StringBuilder(String
							.valueOf(getResources().getString(R.string.change_lock_type_summary)));
					String str4 = getResources().getString(R.string.PIN);
					StringBuilder localStringBuilder5 = localStringBuilder4.append(str4);
					localPreference4.setSummary(localStringBuilder5.toString());
				} else {
					addPreferencesFromResource(R.xml.ect_sms_security_settings_pin);
					Preference localPreference5 = findPreference("change_lock_type");
					StringBuilder localStringBuilder6 = new StringBuilder(String
							.valueOf(getResources().getString(R.string.change_lock_type_summary)));
					String str5 = getResources().getString(R.string.PIN);
					StringBuilder localStringBuilder7 = localStringBuilder6.append(str5);
					localPreference5.setSummary(localStringBuilder7.toString());
				}

				String str4 = getResources().getString(R.string.change_PIN);
				findPreference("chage_lock_password").setTitle(str4);
			}
	}

	private boolean isCheckboxChecked(Preference paramPreference) {
		// Only reached for the visibility and tactile keys, whose preferences must be
		// CheckBoxPreference or the cast fails.
		CheckBoxPreference localCheckBoxPreference = (CheckBoxPreference) paramPreference;
		boolean check = localCheckBoxPreference.isChecked();
		return check;
	}

	void choosePasswordType(int quality) {
		int k = 0;
		// Passing null asks for the policy quality across all active device admins, used as a
		// floor for the request.
		int j = this.devicePolicyManager.getPasswordQuality(null);

		// Raises the request to the policy floor: a PIN request under a policy that demands
		// alphabetic passwords becomes alphabetic and goes to ChooseLockPassword.
		if (quality < j) {
			quality = j;
		}

		// Numeric and every stronger quality go to the password chooser.
		if (quality >= DevicePolicyManager.PASSWORD_QUALITY_NUMERIC) {
			// Minimum length defaults to 4 and only a policy minimum of 4 or more replaces it: a
			// policy minimum of 6 gives 6, while 2 stays 4.
			int i = 4;
			j = this.devicePolicyManager.getPasswordMinimumLength(null);
			if (j >= 4)
				i = j;
			k = this.devicePolicyManager.getPasswordMaximumLength(quality);
			Intent localIntent = new Intent().setClass(this, ChooseLockPassword.class);
			localIntent.putExtra("lockscreen.passwordType", quality);
			localIntent.putExtra("lockscreen.password_min", i);
			localIntent.putExtra("lockscreen.password_max", k);
			localIntent.putExtra("confirm_credentials", false);
			localIntent.putExtra("isSecure", this.secure);
			// FLAG_ACTIVITY_FORWARD_RESULT passes the chooser's result to whoever started this
			// activity for a result.
			localIntent.addFlags(33554432);
			startActivity(localIntent);
		} else if (quality == DevicePolicyManager.PASSWORD_QUALITY_SOMETHING) {
			if (this.lockManager.getLockUtils().isPatternOrPasswordRequired())
				;
			Intent localIntent = new Intent();
			localIntent.setClass(this, ChooseLockPattern.class);
			localIntent.addFlags(33554432);
			localIntent.putExtra("StartEctSms", "notStartEctSms");
			localIntent.putExtra("key_lock_method", "pattern");
			localIntent.putExtra("confirm_credentials", false);
			localIntent.putExtra("isSecure", this.secure);
			startActivity(localIntent);
		} else if (quality == 0) {
			this.lockManager.getLockUtils().clearLock();
			// -1 is RESULT_OK, reported back to this activity's caller.
			setResult(-1);
		}

	}

	protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
		super.onActivityResult(paramInt1, paramInt2, paramIntent);
		// 123 comes from the ChooseLockGeneric launches in onPreferenceTreeClick; on success the
		// chooser for the stored type opens and ProtectSystemSmsService is started.
		if ((paramInt1 == 123) && (paramInt2 == -1)) {
			choosePasswordType(this.passwordType);
			startService(new Intent(this, ProtectSystemSmsService.class));
		}
		// 100 comes from confirming the current lock for "chage_lock_password"; on success the
		// user sets a new lock of the same type.
		if ((paramInt1 == 100) && (paramInt2 == -1)) {
			choosePasswordType(this.passwordType);
		}
		// 101 is the request code passed to launchConfirmation for "security_lock_status".
		if ((paramInt1 == 101) && (paramInt2 == -1)) {
			this.lockManager.getLockUtils().clearLock();
			finish();
		}
	}

	public void onCreate(Bundle paramBundle) {
		// Feature 7 is the custom title, which must be requested before super.onCreate and works
		// with the pref_title_bar theme and TitleBar in onResume.
		requestWindowFeature(7);
		setTheme(R.style.pref_title_bar);
		super.onCreate(paramBundle);
		this.secure = getIntent().getBooleanExtra("isSecure", false);
		// Both the policy manager and lockManager must exist before any click reaches
		// choosePasswordType.
		this.devicePolicyManager = ((DevicePolicyManager) getSystemService("device_policy"));
		this.lockManager = new LockPatternManager(this, this.secure);

		refreshPreferences();
	}

	protected void onNewIntent(Intent paramIntent) {
		super.onNewIntent(paramIntent);
		refreshPreferences();
	}

	public boolean onPreferenceTreeClick(PreferenceScreen paramPreferenceScreen,
			Preference paramPreference) {
		String str = paramPreference.getKey();
		// Every change-type key, normal or secure, opens ChooseLockGeneric with request code 123
		// so onActivityResult can follow up.
		if (("change_lock_type".equals(str)) || ("unlock_set_or_change".equals(str))
				|| ("secure_unlock_set_or_change".equals(str))) {
			Intent localIntent4 = new Intent(this, ChooseLockGeneric.class);
			localIntent4.addFlags(268435456);
			localIntent4.putExtra("StartEctSms", "notStartEctSms");
			localIntent4.putExtra("isSecure", this.secure);
			startActivityForResult(localIntent4, 123);
		} else if ("chage_lock_password".equals(str)) {

			// The user must confirm the current lock first; request code 100 makes
			// onActivityResult open the chooser after a successful confirmation.
			new LockPatternManager(this, this.secure).launchConfirmation(100, "NotStartEctSms", null);

		} else if ("change_secure_lock_type".equals(str)) {
			Intent localIntent3 = new Intent(this, ChooseLockGeneric.class);
			localIntent3.addFlags(268435456);
			localIntent3.putExtra("StartEctSms", "notStartEctSms");
			localIntent3.putExtra("isSecure", this.secure);
			startActivityForResult(localIntent3, 123);

		} else if (("visiblepattern".equals(str)) || ("secure_visiblepattern".equals(str))) {
			this.lockHelper.setLockPatternVisible(isCheckboxChecked(paramPreference));
		} else if (("unlock_tactile_feedback".equals(str)) || ("secure_unlock_tactile_feedback".equals(str))) {

			this.lockHelper.setTactileFeedbackEnabled(isCheckboxChecked(paramPreference));
		} else if ("security_lock_status".equals(str)) {

			// The request code 101 must match the check in onActivityResult, which clears the lock
			// and closes the screen once the stored lock is confirmed.
			new LockPatternManager(this, this.secure).launchConfirmation(101, "NotStartEctSms", null);

		} else if ("unlock_set_none".equals(str)) {
			// Each unlock_set key maps to one policy quality; choosePasswordType may still raise
			// it to the policy floor.
			choosePasswordType(DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
		} else if ("unlock_set_pattern".equals(str)) {
			choosePasswordType(DevicePolicyManager.PASSWORD_QUALITY_SOMETHING);
		} else if ("unlock_set_pin".equals(str)) {
			choosePasswordType(DevicePolicyManager.PASSWORD_QUALITY_NUMERIC);
		} else if ("unlock_set_password".equals(str)) {
			choosePasswordType(DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC);
		}
		// Returning false leaves the framework's default click handling in place.
		return false;
	}

	protected void onResume() {
		super.onResume();
		TitleBar.getInstance(this).setTitle(R.string.lock_settings_picker_title, true);
		// Refreshing on resume shows the new lock type after returning from a chooser or
		// confirmation screen.
		refreshPreferences();
	}

}
