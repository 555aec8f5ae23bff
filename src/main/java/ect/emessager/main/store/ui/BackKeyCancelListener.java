/*
 * Turns a dialog cancel into a back-key press on the given activity, so cancelling a dialog runs
 * that activity's own back handling.
 */
package ect.emessager.main.store.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class BackKeyCancelListener implements DialogInterface.OnCancelListener {

	Activity activity;
	public BackKeyCancelListener(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}

}
