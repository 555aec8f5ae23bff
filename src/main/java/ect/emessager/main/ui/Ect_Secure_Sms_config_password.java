/*
 * Shows the lock settings screen for either normal or secure mode, picked by the "isSecure" extra.
 * Each refresh clears the screen, rebuilds the LockPatternUtils for that mode and loads one
 * preference XML. When no lock is required it loads a chooser; otherwise it loads the pattern, PIN
 * or password layout that matches the lock type stored in default shared preferences. Refreshing
 * on create, new intent and resume keeps the screen in step after a lock is set or changed
 * elsewhere. Checkbox clicks write straight through the helper.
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

import security.Setting.Activity.ECTLPreferenceActivity;

public class Ect_Secure_Sms_config_password extends ECTLPreferenceActivity {

	private LockPatternUtils lockHelper;
	private boolean secure;

	private void refreshPreferences() {
		PreferenceScreen localPreferenceScreen = getPreferenceScreen();
		if (localPreferenceScreen != null) {
			localPreferenceScreen.removeAll();
		}
		// Rebuilt on every refresh so the helper always reflects the current secure flag and lock
		// state.
		this.lockHelper = new LockPatternUtils(this, this.secure);

		// Normal and secure modes keep their lock type under separate keys; with nothing stored,
		// the default is unspecified quality.
		long passwordType = PreferenceManager.getDefaultSharedPreferences(this).getLong(
				this.secure ? "secure.lockscreen.passwordType" : "lockscreen.passwordType",
				DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);

		if (!lockHelper.isPatternOrPasswordRequired()) {
			addPreferencesFromResource(this.secure ? R.xml.ect_sms_secure_security_settings_chooser
					: R.xml.ect_sms_security_settings_chooser);
		} else
			switch ((int) passwordType) {
			case DevicePolicyManager.PASSWORD_QUALITY_SOMETHING:
				addPreferencesFromResource(this.secure ? R.xml.ect_sms_secure_security_settings_pattern
						: R.xml.ect_sms_security_settings_pattern);
				break;
			case DevicePolicyManager.PASSWORD_QUALITY_NUMERIC:
				addPreferencesFromResource(this.secure ? R.xml.ect_sms_secure_security_settings_pin
						: R.xml.ect_sms_security_settings_pin);
				break;
			case DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC:
			case DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC:
				addPreferencesFromResource(this.secure ? R.xml.ect_sms_secure_security_settings_password
						: R.xml.ect_sms_security_settings_password);
			}
	}

	private boolean isCheckboxChecked(Preference paramPreference) {
		// Only called for the visibility and tactile keys, whose preferences must be
		// CheckBoxPreference or the cast fails.
		CheckBoxPreference localCheckBoxPreference = (CheckBoxPreference) paramPreference;
		boolean check = localCheckBoxPreference.isChecked();
		return check;
	}

	public void onCreate(Bundle paramBundle) {

		super.onCreate(paramBundle);
		this.secure = getIntent().getBooleanExtra("isSecure", false);
		refreshPreferences();

	}

	protected void onNewIntent(Intent paramIntent) {
		super.onNewIntent(paramIntent);
		refreshPreferences();
	}

	public boolean onPreferenceTreeClick(PreferenceScreen paramPreferenceScreen, Preference paramPreference) {
		String str = paramPreference.getKey();
		// The flag added is FLAG_ACTIVITY_NEW_TASK; the chooser gets the same secure flag so it
		// edits the lock for this mode.
		if (("unlock_set_or_change".equals(str)) || ("secure_unlock_set_or_change".equals(str))) {
			Intent localIntent = new Intent(this, ChooseLockGeneric.class);
			localIntent.addFlags(268435456);
			localIntent.putExtra("StartEctSms", "notStartEctSms");
			localIntent.putExtra("isSecure", this.secure);
			startActivityForResult(localIntent, 123);
		}else if (("visiblepattern".equals(str)) || ("secure_visiblepattern".equals(str))) {
			this.lockHelper.setLockPatternVisible(isCheckboxChecked(paramPreference));
		}else if (("unlock_tactile_feedback".equals(str)) || ("secure_unlock_tactile_feedback".equals(str))) {
			this.lockHelper.setTactileFeedbackEnabled(isCheckboxChecked(paramPreference));
		}
		// Returning false lets the framework go on with its default handling of the click.
		return false;
	}

	protected void onResume() {
		super.onResume();
		refreshPreferences();
	}
}
