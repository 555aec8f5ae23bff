/*
 * Each change of the first password field is sent to the activity's timerHandler as a what 1
 * message whose obj is the changed text. Prompt and length handling therefore happen later, in
 * that handler, and not inside the watcher callback.
 */
package security.Setting.Activity;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Forwards password input to the handler.
 */
class PasswordTextWatcher implements TextWatcher {
	final PrivateEntryPassword passwordActivity;

	PasswordTextWatcher(PrivateEntryPassword activity) {
		this.passwordActivity = activity;
	}

	public void afterTextChanged(Editable s) {

	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Message msg = passwordActivity.timerHandler.obtainMessage();
		msg.what = 1;
		msg.obj = s;
		passwordActivity.timerHandler.sendMessage(msg);
	}
}
