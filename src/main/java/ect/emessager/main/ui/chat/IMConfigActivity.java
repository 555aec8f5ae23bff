/*
 * Preference screen built from an XML resource that does not pass the search key to its
 * superclass.
 */
package ect.emessager.main.ui.chat;

import android.os.Bundle;
import android.view.KeyEvent;

import ect.emessager.main.R;

import security.Setting.Activity.ECTLPreferenceActivity;

public class IMConfigActivity extends ECTLPreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.im_config_preference);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the search key this returns false without calling super, so the superclass's key
		// handling is skipped; every other key takes the normal path.
		return (keyCode == KeyEvent.KEYCODE_SEARCH) ? false : super.onKeyDown(keyCode, event);
	}
}
