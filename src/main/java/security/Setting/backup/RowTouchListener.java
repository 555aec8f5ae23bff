/*
 * Clears suppressChange on any checkbox touch so the next checked-change is recorded; returning
 * false lets the checkbox handle the touch as usual.
 */
package security.Setting.backup;

import android.view.MotionEvent;
import android.view.View;

class RowTouchListener implements View.OnTouchListener {
	final ContactAdapter adapter;

	RowTouchListener(ContactAdapter contactadapter) {
		super();
		adapter = contactadapter;
	}

	public boolean onTouch(View view, MotionEvent event) {
		adapter.suppressChange = false;
		return false;
	}
}
