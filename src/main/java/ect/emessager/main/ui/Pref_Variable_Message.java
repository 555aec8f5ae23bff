/*
 * Preference screen for the single list setting key_variable_message_setting, loaded from XML.
 * Change events go to a listener class that is given the default SharedPreferences. onResume
 * rebuilds the summary from the stored value.
 */
package ect.emessager.main.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.Window;

import ect.emessager.main.R;

import security.Setting.Activity.ECTLPreferenceActivity;

public class Pref_Variable_Message extends ECTLPreferenceActivity {
	ListPreference variableMessagePref;

	@Override
	protected void onCreate(Bundle icicle) {
		// The custom title feature and theme are set before super.onCreate, which creates the
		// window.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setTheme(R.style.pref_title_bar);
		super.onCreate(icicle);
		addPreferencesFromResource(R.xml.pref_variable_message);
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		
		variableMessagePref = (ListPreference) findPreference("key_variable_message_setting");
		variableMessagePref.setOnPreferenceChangeListener(new VariableMessageChangeListener(this,sp));
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		TitleBar title_bar = TitleBar.getInstance(this);
		title_bar.setTitle(R.string.pref_title_variable_message, true);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

		// An unset value reads as "hide". A stored value other than "hide" or "show" leaves the
		// summary as it was.
		String onPreferenceChange=sp.getString("key_variable_message_setting", "hide");
		if(onPreferenceChange.equals("hide")){
			variableMessagePref.setSummary(R.string.pref_group_name_variable_message_hide);
		}else if(onPreferenceChange.equals("show")){
			variableMessagePref.setSummary(R.string.pref_group_name_variable_message_show);
		}
	}

	

}
