/*
 * Hides the soft keyboard from whichever view of ContactControl holds focus on any touch. It
 * returns false, so the touch still reaches normal handling.
 */
package com.ixvafen;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardListener implements android.view.View.OnTouchListener {
	final ContactControl control;

	HideKeyboardListener(ContactControl control) {
		this.control = control;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) control
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View currentFocus = control.getCurrentFocus();
		// With no focused view there is no window token to pass, so the keyboard is left as it is.
		if (currentFocus != null) {
			imm.hideSoftInputFromWindow(currentFocus.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return false;
	}
}
