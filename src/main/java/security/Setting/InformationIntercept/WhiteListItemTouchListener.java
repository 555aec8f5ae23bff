/*
 * Touch handler for a row checkbox that clears checkLocked and returns false, so the checkbox
 * still toggles and the change is recorded.
 */
package security.Setting.InformationIntercept;

import android.view.MotionEvent;
import android.view.View;

class WhiteListItemTouchListener implements View.OnTouchListener {
	final WhiteListAdapter adapter;

	WhiteListItemTouchListener(final WhiteListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		adapter.checkLocked = false;
		return false;
	}
}
