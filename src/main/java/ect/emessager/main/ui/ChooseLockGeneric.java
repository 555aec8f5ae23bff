package ect.emessager.main.ui;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import ect.emessager.main.R;

import security.Setting.Activity.ECTLPreferenceActivity;

/**
 * Lock type picker (none, pattern, PIN, password) for the normal or secure box ("isSecure"). A lock
 * already set is confirmed first; the chosen type opens ChooseLockPattern or ChooseLockPassword,
 * which hands its result on to this screen's caller.
 */
public class ChooseLockGeneric extends ECTLPreferenceActivity {
	private static final int CONFIRM_EXISTING_REQUEST = 100;

	private boolean secure;
	private String startEctSms;
	private boolean confirmed;
	private LockPatternManager lockManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		secure = getIntent().getBooleanExtra("isSecure", false);
		startEctSms = getIntent().getStringExtra("StartEctSms");
		lockManager = new LockPatternManager(this, secure);
		if (savedInstanceState != null)
			confirmed = savedInstanceState.getBoolean("confirmed_credentials");
		// with no lock set there is nothing to confirm
		if (confirmed || !lockManager.launchConfirmation(CONFIRM_EXISTING_REQUEST, startEctSms, null)) {
			confirmed = true;
			showPicker();
		}
	}

	private void showPicker() {
		addPreferencesFromResource(secure ? R.xml.ect_secure_sms_security_settings_picker
				: R.xml.ect_sms_security_settings_picker);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != CONFIRM_EXISTING_REQUEST)
			return;
		if (resultCode == RESULT_OK) {
			confirmed = true;
			showPicker();
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("confirmed_credentials", confirmed);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		String key = preference.getKey();
		if ("unlock_set_none".equals(key)) {
			updateUnlockMethodAndFinish(DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
		} else if ("unlock_set_pattern".equals(key)) {
			updateUnlockMethodAndFinish(DevicePolicyManager.PASSWORD_QUALITY_SOMETHING);
		} else if ("unlock_set_pin".equals(key)) {
			updateUnlockMethodAndFinish(DevicePolicyManager.PASSWORD_QUALITY_NUMERIC);
		} else if ("unlock_set_password".equals(key)) {
			updateUnlockMethodAndFinish(DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC);
		}
		return false;
	}

	/**
	 * The quality is raised to the device-policy minimum, as in Ect_Sms_config_password; the
	 * chooser is started with FLAG_ACTIVITY_FORWARD_RESULT.
	 */
	private void updateUnlockMethodAndFinish(int quality) {
		DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
		if (dpm != null && quality < dpm.getPasswordQuality(null))
			quality = dpm.getPasswordQuality(null);
		if (quality >= DevicePolicyManager.PASSWORD_QUALITY_NUMERIC) {
			int minLength = dpm != null ? Math.max(4, dpm.getPasswordMinimumLength(null)) : 4;
			int maxLength = dpm != null ? dpm.getPasswordMaximumLength(quality) : 16;
			Intent intent = new Intent(this, ChooseLockPassword.class);
			intent.putExtra("lockscreen.passwordType", quality);
			intent.putExtra("lockscreen.password_min", minLength);
			intent.putExtra("lockscreen.password_max", maxLength);
			intent.putExtra("confirm_credentials", false);
			intent.putExtra("isSecure", secure);
			intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			startActivity(intent);
		} else if (quality == DevicePolicyManager.PASSWORD_QUALITY_SOMETHING) {
			Intent intent = new Intent(this, ChooseLockPattern.class);
			intent.putExtra("StartEctSms", startEctSms);
			intent.putExtra("key_lock_method", "pattern");
			intent.putExtra("confirm_credentials", false);
			intent.putExtra("isSecure", secure);
			intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			startActivity(intent);
		} else {
			lockManager.getLockUtils().clearLock();
			setResult(RESULT_OK);
		}
		finish();
	}
}
