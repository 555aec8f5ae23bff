/*
 * A preference screen built from the cheat_message XML, with a custom title bar whose text is set
 * on every resume.
 */
package ect.emessager.main.ui;

import android.os.Bundle;
import android.view.Window;

import ect.emessager.main.R;

import security.Setting.Activity.ECTLPreferenceActivity;

public class CheatMessage extends ECTLPreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and theme are set before super.onCreate, so they apply before any
        // content is added or preferences are inflated.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        this.setTheme(R.style.pref_title_bar);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.cheat_message);
    }
	@Override
	protected void onResume() {
		super.onResume();
		TitleBar.getInstance(this).setTitle(R.string.cheat_message, true);
	}
}
