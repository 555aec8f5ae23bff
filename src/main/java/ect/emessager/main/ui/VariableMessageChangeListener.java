package ect.emessager.main.ui;

import android.content.SharedPreferences;
import android.preference.Preference;

import ect.emessager.main.R;

/**
 * The SMS-game (variable message) hide/show choice: its summary follows the new value, which the
 * preference then stores.
 */
class VariableMessageChangeListener implements Preference.OnPreferenceChangeListener {
	final Pref_Variable_Message activity;
	final SharedPreferences sharedPref;

	VariableMessageChangeListener(Pref_Variable_Message variableMessage, SharedPreferences sp) {
		activity = variableMessage;
		sharedPref = sp;
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String value = String.valueOf(newValue);
		if ("hide".equals(value))
			preference.setSummary(R.string.pref_group_name_variable_message_hide);
		else if ("show".equals(value))
			preference.setSummary(R.string.pref_group_name_variable_message_show);
		return true;
	}
}
