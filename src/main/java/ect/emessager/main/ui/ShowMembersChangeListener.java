package ect.emessager.main.ui;

import android.content.SharedPreferences;
import android.preference.Preference;

import ect.emessager.main.R;

/**
 * The group-send "show members" choice: its summary follows the new value, and the choice of what
 * to show is only enabled while members are shown. The value itself is stored by the preference.
 */
class ShowMembersChangeListener implements Preference.OnPreferenceChangeListener {
	final PreferenceActivity_group_send activity;
	final SharedPreferences sharedPref;

	ShowMembersChangeListener(PreferenceActivity_group_send groupSend, SharedPreferences sp) {
		activity = groupSend;
		sharedPref = sp;
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String value = String.valueOf(newValue);
		if ("hide".equals(value))
			preference.setSummary(R.string.pref_group_name_hide);
		else if ("show".equals(value))
			preference.setSummary(R.string.pref_group_name_show);
		activity.showMembersContentPreference.setEnabled(!"hide".equals(value));
		return true;
	}
}
