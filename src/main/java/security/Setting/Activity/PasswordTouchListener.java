/*
 * Touch handler that passes each touch on passwordEdit to PrivateEntryPassword.forwardTouch and
 * returns true to consume it, so the field's default touch handling is skipped.
 */
package security.Setting.Activity;

import android.view.MotionEvent;
import android.view.View;

class PasswordTouchListener implements View.OnTouchListener {
	final PrivateEntryPassword passwordActivity;

	PasswordTouchListener(PrivateEntryPassword activity) {
		this.passwordActivity = activity;
	}

	public boolean onTouch(View view, MotionEvent event) {
		passwordActivity.forwardTouch(passwordActivity.passwordEdit, event);
		return true;
	}
}
