/*
 * Shows the introduction-and-help preference screen and opens one of two screens from it: a text
 * introduction or a swipeable picture help. onCreate loads the entries from XML and keeps the two
 * it needs, which the click handler matches by identity; onResume sets the custom title bar's
 * text.
 */
package security.Setting.IntroductionAndHelp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.Window;

import ect.emessager.main.R;
import ect.emessager.main.ui.TitleBar;

import security.Setting.Activity.ECTLPreferenceActivity;
import security.Setting.IntroductionAndHelp.Scroll.ImageHelp;

public class IntroductionAndHelp extends ECTLPreferenceActivity {
    private Context context7 = this;
    private Preference softwareIntroductionPref;
    private Preference pictureHelpPref;
	
	private void initPreferences() {
		softwareIntroductionPref = this.findPreference("software_introduction_key");
		pictureHelpPref = this.findPreference("picture_help_for_operate_key");
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		// The custom title feature and theme are set before super.onCreate and before any
		// preferences are added, because window features must be requested before content exists.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setTheme(R.style.pref_title_bar);
		
		super.onCreate(savedInstanceState);
		this.addPreferencesFromResource(R.xml.private_introductionandhelp);
		// This must follow addPreferencesFromResource; run earlier, the lookups return null and no
		// click would match either entry.
		initPreferences();
	}
	
	/**
	 * Both entries open their screens. Every click still goes to the superclass so
	 * the default preference handling runs.
	 */
	public boolean onPreferenceTreeClick (PreferenceScreen preferenceScreen, Preference preference){
		if (preference == softwareIntroductionPref){
	   		Intent intent = new Intent();
	   		intent.setClass(context7, SoftwareIntroduction.class);
	   		this.startActivity(intent);
		} else if (preference == pictureHelpPref) {
			this.startActivity(new Intent(context7, ImageHelp.class));
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
	
    protected void onResume(){		
		super.onResume();		
		TitleBar.getInstance(context7).setTitle(R.string.Introduction_help_title, true);
    }
}
