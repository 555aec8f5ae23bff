package ect.emessager.main;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity subclass that the app's plain screens extend; onCreate only delegates to the base
 * class, like its siblings ECTListActivity and ECTLPreferenceActivity.
 */
public class ECTActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
