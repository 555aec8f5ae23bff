/*
 * Key listener for the active-code input that hides the soft keyboard when Enter arrives, if an
 * input method is currently active.
 */
package ect.emessager.main.store.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ActiveCodeKeyListener implements View.OnKeyListener {

	final InputActiveCodeActivity activity;

	ActiveCodeKeyListener(InputActiveCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
		}
		// Returning false leaves every key unconsumed, so the view still handles Enter and all
		// other keys normally.
		return false;
	}

}
