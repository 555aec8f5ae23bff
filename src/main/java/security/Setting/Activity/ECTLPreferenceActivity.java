/*
 * A PreferenceActivity that adds no behaviour of its own: its onCreate only passes the saved state
 * on to the platform.
 */
package security.Setting.Activity;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class ECTLPreferenceActivity extends PreferenceActivity {

	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private static boolean initialized = false;

}
