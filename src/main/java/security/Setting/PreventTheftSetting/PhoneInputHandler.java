/*
 * Applies messages with what 1 to the edit text of destroyPasswordPref on DestroyPassword,
 * replacing its content and moving the cursor to the end.
 */
package security.Setting.PreventTheftSetting;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PhoneInputHandler extends Handler
{
	 final DestroyPassword destroyPassword;

	 PhoneInputHandler(DestroyPassword destroyPassword)
	 {
		 super();
		 this.destroyPassword = destroyPassword;
	 }
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			// A single character other than "1" is rejected with a toast and a cleared field, and
			// break skips removeMessages; "5" clears the field, while "1" or "13800" is set as the
			// text.
			if ((!"1".equals(msg.obj.toString()))
					&& (msg.obj.toString().length() == 1)) {
				Toast.makeText(destroyPassword, "请您输入正确的手机号码",
						2000).show();
				destroyPassword.destroyPasswordPref.getEditText().setText("");
				break;
			} else {
				destroyPassword.destroyPasswordPref.getEditText().setText(
						(CharSequence) msg.obj);
				// The cursor goes to the end of the new text; this branch has no break, so it
				// falls into default and removes other pending messages with the same what.
				destroyPassword.destroyPasswordPref.getEditText().setSelection(
						msg.obj.toString().length());
			}
		}
		default: {
			removeMessages(msg.what);
			super.handleMessage(msg);
		}
		}
	}
}
