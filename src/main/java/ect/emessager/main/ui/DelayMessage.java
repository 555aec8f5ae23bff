/*
 * Shows the delay_message preference screen under a custom title bar, and sets the title again on
 * every resume.
 */
package ect.emessager.main.ui;

import android.os.Bundle;
import android.view.Window;

import ect.emessager.main.R;

import security.Setting.Activity.ECTLPreferenceActivity;

public class DelayMessage extends ECTLPreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The window feature and theme are set before super.onCreate so that they are in place
		// before any content is attached.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setTheme(R.style.pref_title_bar);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.delay_message);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Setting the title on each resume means the shared title bar shows this screen's title
		// again after returning from other screens.
		TitleBar bar = TitleBar.getInstance(DelayMessage.this);
		bar.setTitle(R.string.pref_title_sms_send_delay,true);
	}
}
