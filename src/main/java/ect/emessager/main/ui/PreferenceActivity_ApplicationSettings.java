/*
 * Application settings screen that loads its entries from XML and then removes several of them
 * from the screen while keeping references to them. onPreferenceTreeClick compares the clicked
 * Preference with those references, or with a key for the password entry. Each match opens another
 * activity, writes the system auto-rotate setting, or shows confirm dialog 3, which onCreateDialog
 * builds. onResume writes the run-mode summary before handing on to the superclass.
 */
package ect.emessager.main.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.Window;

import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.R;
import ect.emessager.main.util.AutoDeletePolicy;

import security.Setting.Activity.ECTLPreferenceActivity;
import security.Setting.SettingAll;

public class PreferenceActivity_ApplicationSettings extends
		ECTLPreferenceActivity {

	private Preference smsDeletePref;
	private Preference mmsDeletePref;
	private Preference manageSimPref;
	private Preference clearHistoryPref;
	private Preference autoRotatePref;
	private Preference clearDataPref;
	private Preference backupDbPref;
	private Preference networkSettingsPref;
	private Preference sendModePref;
	private Preference groupSendPref;

	private ListPreference simCardPref;

	/**
	 * The primary and secondary policies supply the current limits for the SMS and MMS number
	 * pickers.
	 */
	AutoDeletePolicy smsDeleteConfig = AutoDeletePolicy.getPrimary();

	AutoDeletePolicy mmsDeleteConfig = AutoDeletePolicy.getSecondary();

	/**
	 * Each listener is handed to its picker dialog and receives the chosen value.
	 */
	PickerScrollListener smsDeleteListener = new SmsDeleteListener(this);
	PickerScrollListener mmsDeleteListener = new MmsDeleteListener(this);

	@Override
	protected void onCreate(Bundle icicle) {
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setTheme(R.style.pref_title_bar);
		super.onCreate(icicle);
		addPreferencesFromResource(R.xml.application_settings_preferences);

		clearHistoryPref = (Preference) findPreference("pref_key_mms_clear_history");
		autoRotatePref = (Preference) findPreference("pref_key_automatic_rotaion");
		
		clearDataPref = (Preference) findPreference("pref_key_clear_data");
		// Removed entries leave the screen but stay referenced by their fields, so onResume can
		// still set a summary on sendModePref.
		getPreferenceScreen().removePreference(clearDataPref);
		backupDbPref = (Preference) findPreference("pref_key_backup_db_entry");
		networkSettingsPref = (Preference) findPreference("pref_key_network_settings");
		
		getPreferenceScreen().removePreference(networkSettingsPref);
		
		sendModePref = (Preference) findPreference("pref_key_send_mode");
		groupSendPref = (Preference) findPreference("pref_key_group_send");
		
		getPreferenceScreen().removePreference(sendModePref);

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		simCardPref = (ListPreference) findPreference("select_sim_card");
		// The returned value is not used; the SIM entry is removed from the screen next.
		sp.getString("select_sim_card", "2");
		getPreferenceScreen().removePreference(simCardPref);
		
		Preference exitPref = findPreference("pref_key_exit_tip");
		getPreferenceScreen().removePreference(exitPref);
		
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {

		// Matches showDialog(3) for the clear-history entry; only the OK button has an action,
		// ClearSearchConfirmListener.
		case 3:
			dialog = new CustomDialogBuilder(this)
					.setTitle(R.string.confirm_clear_search_title)
					.setMessage(R.string.confirm_clear_search_text)
					.setPositiveButton(android.R.string.ok,
							new ClearSearchConfirmListener(this))
					.setNegativeButton(android.R.string.cancel, null)
					.setIcon(android.R.drawable.ic_dialog_alert).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	@Override
	@SuppressWarnings("deprecation")
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		boolean ret = true;

		if (preference == smsDeletePref) {

			NumberPickerDialog smsPickerDialog = new NumberPickerDialog(this,
					smsDeleteListener, smsDeleteConfig
							.getDeleteLimit(PreferenceActivity_ApplicationSettings.this),
					smsDeleteConfig.getSmsLimit(), smsDeleteConfig
							.getMmsLimit(), R.string.pref_title_sms_delete,
					true);
			smsPickerDialog.show();

		} else if (preference == mmsDeletePref) {
			NumberPickerDialog mmsPickerDialog = new NumberPickerDialog(this,
					mmsDeleteListener, mmsDeleteConfig
							.getDeleteLimit(PreferenceActivity_ApplicationSettings.this),
					mmsDeleteConfig.getSmsLimit(), mmsDeleteConfig
							.getMmsLimit(), R.string.pref_title_mms_delete,
					false);
			mmsPickerDialog.show();

		} else if (preference == manageSimPref) {

			Intent intent = new Intent(this, ManageSimMessages.class);
			startActivity(intent);

		} else if (preference == clearHistoryPref) {
			// Returns at once, so the superclass never sees this click.
			showDialog(3);
			return ret;
		} else if (preference == autoRotatePref) {
			// The checkbox state is read to choose the value: checked writes 1 (rotation on) and
			// unchecked writes 0 to the system setting, which requires the platform's
			// write-settings permission.
			if (((CheckBoxPreference) preference).isChecked()) {
				Settings.System.putInt(this.getContentResolver(),
						Settings.System.ACCELEROMETER_ROTATION, 1);
			} else {
				Settings.System.putInt(this.getContentResolver(),
						Settings.System.ACCELEROMETER_ROTATION, 0);
			}
		} else if (preference == clearDataPref) {
			// no action
		} else if ("pref_key_normal_sms_private".equals(preference.getKey())) {
			Intent intent = new Intent(this, Ect_Sms_config_password.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("isSecure", false);
			this.startActivity(intent);
		} else if (backupDbPref == preference) {
			Intent intent = new Intent(this,
					PreferenceActivity_Backup_DB.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (preference == networkSettingsPref) {
			SettingAll.openSystemSettings(this);
		}else if(preference == sendModePref){
			Intent intent = new Intent(this, RunModeAfterExit.class);
			startActivity(intent);
		}
		else if(preference == groupSendPref){
			Intent i = new Intent(this, PreferenceActivity_group_send.class);
			startActivity(i);
		}

		// Every branch except clear history falls through to here, and the superclass result is
		// returned.
		ret = super.onPreferenceTreeClick(preferenceScreen, preference);

		return ret;
	}

	@Override
	protected void onResume() {
		TitleBar title_bar = TitleBar.getInstance(this);
		title_bar.setTitle(R.string.applications_settings_title, true);

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// The stored run mode is 1-based. The default 1 selects entry 0 of message_mode, and any
		// stored value must lie between 1 and the array length for the index to be valid.
		int runmode = sp.getInt("run_mode_after_exit", 1);
		String[] runModeArray = this.getResources().getStringArray(R.array.message_mode);
		
		sendModePref.setSummary("当前：" + runModeArray[runmode - 1]);
		
		// Called last, after the title and summary are set.
		super.onResume();
	}

}
