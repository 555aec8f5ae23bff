/*
 * Shows the group-send settings screen. setupPreferences attaches a ShowMembersChangeListener to
 * the show-members list. onResume reads the stored key_normal_sms_group_show_members value, which
 * defaults to "hide", and uses it to enable or disable the member-content list and to set the
 * show-members summary.
 */
package ect.emessager.main.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.Window;

import ect.emessager.main.MmsApp;
import ect.emessager.main.R;

import security.Setting.Activity.ECTLPreferenceActivity;

public class PreferenceActivity_group_send extends ECTLPreferenceActivity{
	ListPreference showMembersPreference;
	ListPreference showMembersContentPreference;

	private void setupPreferences() {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		showMembersContentPreference = (ListPreference) findPreference("key_normal_sms_group_show_members_content");
		showMembersPreference = (ListPreference)findPreference("key_normal_sms_group_show_members");
		
		// The listener gets the shared preferences so it can react when the show-members choice
		// changes; showMembersContentPreference is looked up but gets no listener.
		showMembersPreference
				.setOnPreferenceChangeListener(new ShowMembersChangeListener(this, sharedPref));
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setTheme(R.style.pref_title_bar);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.group_send);
		MmsApp.getInstance().trackActivity(this);
		setupPreferences();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TitleBar.getInstance(this).setTitle(R.string.group_send, true);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		String show = pref.getString("key_normal_sms_group_show_members", "hide");
		ListPreference lp = (ListPreference) findPreference("key_normal_sms_group_show_members_content");
		
		// The content list is disabled when the value is "hide", including when nothing was
		// stored, and enabled for any other value.
		if(show.equals("hide")){
			lp.setEnabled(false);
		}else{
			lp.setEnabled(true);
		}
		
		 SharedPreferences pref2 = PreferenceManager.getDefaultSharedPreferences(this);
		 String summaryValue = pref2.getString("key_normal_sms_group_show_members", "hide");
		   // Only "hide" and "show" set a summary; any other stored value leaves the summary as it
		   // was.
		   if(summaryValue.equals("hide")){
			   showMembersPreference.setSummary(R.string.pref_group_name_hide);
		   }else if(summaryValue.equals("show")){
			   showMembersPreference.setSummary(R.string.pref_group_name_show); 
		   }
	}

}
