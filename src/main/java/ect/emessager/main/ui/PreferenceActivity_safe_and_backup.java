/*
 * Shows the security and backup settings screen. Tapping the private-SMS entry opens the password
 * configuration activity, and tapping the backup entry opens the database backup activity.
 * onResume refreshes the private-SMS summary from whether LockPatternUtils reports a pattern or
 * password as required.
 */
package ect.emessager.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.Window;

import ect.emessager.main.MmsApp;
import ect.emessager.main.R;

import security.Setting.Activity.ECTLPreferenceActivity;

public class PreferenceActivity_safe_and_backup extends ECTLPreferenceActivity{
	
	private Preference backupPreference;
	@Override
	protected void onCreate(Bundle icicle) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setTheme(R.style.pref_title_bar);
		super.onCreate(icicle);
		MmsApp.getInstance().trackActivity(this);
		addPreferencesFromResource(R.xml.safe_and_backup);
		backupPreference = findPreference("pref_key_backup_db_entry");
	}
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		// The private-SMS entry is matched by its key, while the backup entry is matched by the
		// reference found in onCreate.
		if ("pref_key_normal_sms_private".equals(preference.getKey())) {
			Intent pIntent = new Intent(PreferenceActivity_safe_and_backup.this, Ect_Sms_config_password.class);
			pIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// isSecure is passed to the password configuration screen as false.
			pIntent.putExtra("isSecure", false);
			startActivity(pIntent);
		}else if (backupPreference == preference) {
			Intent pIntent = new Intent(PreferenceActivity_safe_and_backup.this, PreferenceActivity_Backup_DB.class);
			pIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(pIntent);
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TitleBar.getInstance(this).setTitle(R.string.safe_and_backup, true);
		LockPatternUtils m = new LockPatternUtils(PreferenceActivity_safe_and_backup.this,false);
		// Recomputed on every resume, so coming back from the password screen shows the current
		// lock state.
		if(m.isPatternOrPasswordRequired()==false){
			findPreference("pref_key_normal_sms_private").setSummary(R.string.pref_summary_normal_sms_private_unenable);
		}else{
			findPreference("pref_key_normal_sms_private").setSummary(R.string.pref_summary_normal_sms_private_enable);
		}
	}
}
