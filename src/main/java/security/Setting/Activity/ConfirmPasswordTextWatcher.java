/*
 * Text watcher that sends every change of the confirm field to the activity's checkHandler as a
 * what 1 message whose obj is the changed text. The prompt update and length limit therefore run
 * later, in that handler, and not inside the watcher callback.
 */
package security.Setting.Activity;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

class ConfirmPasswordTextWatcher implements TextWatcher {
	final PrivateEntryPassword passwordActivity;

	ConfirmPasswordTextWatcher(PrivateEntryPassword activity) {
		this.passwordActivity = activity;
	}

	public void afterTextChanged(Editable s) {

	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Message msg = passwordActivity.checkHandler.obtainMessage();
		msg.what = 1;
		msg.obj = s;
		passwordActivity.checkHandler.sendMessage(msg);
	}
}
