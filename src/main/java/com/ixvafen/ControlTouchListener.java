/*
 * Sets ContactControl's pauseLoadPhoto while a finger drags and clears it on any other touch
 * action. It returns false, so the event is never consumed.
 */
package com.ixvafen;

import android.view.MotionEvent;
import android.view.View;

class ControlTouchListener implements android.view.View.OnTouchListener {
	final ContactControl control;

	ControlTouchListener(ContactControl control) {
		this.control = control;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent me) {
		if (arg0 != null) {
			switch (me.getAction()) {
			case MotionEvent.ACTION_MOVE:
				control.pauseLoadPhoto = true;
				break;
			default:
				control.pauseLoadPhoto = false;
				break;
			}
		}
		return false;
	}
}
