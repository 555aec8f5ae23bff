/*
 * A ListActivity that adds no behaviour of its own: its onCreate only passes the saved state on to
 * the platform.
 */
package security.Setting.Activity;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;

public class ECTListActivity extends ListActivity {

	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private static boolean initialized = false;

}
