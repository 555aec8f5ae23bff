/*
 * Touch handler for a row checkbox that clears filtering and returns false, so the checkbox still
 * handles the touch and its toggle is recorded.
 */
package security.Setting.InformationIntercept;

import android.view.MotionEvent;
import android.view.View;

class BlackListItemTouchListener implements View.OnTouchListener {
	final BlackListAdapter adapter;

	BlackListItemTouchListener(final BlackListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		adapter.blackList.filtering = false;
		return false;
	}
}
