/*
 * Audio settings screen that loads its preferences from XML under a custom title bar, and sets the
 * title text in onResume each time the screen returns.
 */
package ect.emessager.main.ui;

import android.os.Bundle;
import android.view.Window;

import ect.emessager.main.R;

import security.Setting.Activity.ECTLPreferenceActivity;

public class PreferenceActivity_Audio_Settings extends ECTLPreferenceActivity {

	@Override
	protected void onCreate(Bundle icicle) {
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setTheme(R.style.pref_title_bar);
		super.onCreate(icicle);
		addPreferencesFromResource(R.xml.audio_preferences);
	}

	@Override
	protected void onResume() {
		super.onResume();

		TitleBar title_bar = TitleBar.getInstance(this);
		title_bar.setTitle(R.string.audio_settings, true);
	}

}
