/*
 * Highlights a view while it is pressed and clears the highlight when the touch is cancelled,
 * leaves or is released.
 */
package file.manager;

import android.view.MotionEvent;
import android.view.View;

class HighlightTouchListener implements View.OnTouchListener {
	
	final FileItemHost owner;
	
	HighlightTouchListener(FileItemHost owner) {
		this.owner = owner;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			v.setBackgroundColor(0xff00ff00);
			// Returning false leaves the down event to other handlers.
			return false;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			v.setBackgroundDrawable(null);
			return true;
		case MotionEvent.ACTION_UP:
			// The release is passed to the owner's adapter with the position found for this view,
			// and only then is the highlight cleared.
			owner.adapter.onItemReleased(v, owner.adapter.getPosition(v));
			v.setBackgroundDrawable(null);
			return true;
		}
		return true;
	}
	
}
