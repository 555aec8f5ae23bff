/*
 * Watches the phone field and posts what-1 messages to destroyPassword.helper. Text longer than 11
 * characters is posted cut to its first 11, with a toast. A one-character text is posted as is.
 */
package security.Setting.PreventTheftSetting;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class PhoneLengthWatcher implements TextWatcher
{
	final DestroyPassword destroyPassword;

	PhoneLengthWatcher(DestroyPassword destroyPassword)
	{
		this.destroyPassword = destroyPassword;
	}
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Here s is the text before the edit, so this branch fires only when the field already
		// holds more than 11 characters.
		if (s.length() > 11) {
			Message msg = Message.obtain();
			msg.obj = s.subSequence(0, 11);
			msg.what = 1;
			destroyPassword.helper.sendMessage(msg);
			Toast.makeText(destroyPassword, "输入的手机号码不得超过11位",
					2000).show();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Pasting 13 digits gives a length of 13, so the first 11 are posted to replace the field.
		if ((s.length() > 11)) {
			Message msg = Message.obtain();
			msg.obj = s.subSequence(0, 11);
			msg.what = 1;
			destroyPassword.helper.sendMessage(msg);
			Toast.makeText(destroyPassword, "输入的手机号码不得超过11位",
					2000).show();
		} else if (s.length() == 1) {
			// Length 1 means the field now holds only its first character, which is posted
			// unchanged without a toast.
			Message msg = Message.obtain();
			msg.obj = s;
			msg.what = 1;
			destroyPassword.helper.sendMessage(msg);
		}
	}
}
