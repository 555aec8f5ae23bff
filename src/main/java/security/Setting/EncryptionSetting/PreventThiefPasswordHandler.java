/*
 * Runs on the handler's thread: it shows the PasswordLockout.describePasswordStatus text as a
 * toast and trims the focused field to msg.arg1 characters. PreventThiefPasswordTextWatcher posts
 * these messages with arg1 set to maxLength.
 */
package security.Setting.EncryptionSetting;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import security.Setting.util.PasswordLockout;

/** Handler cắt nội dung nhập quá giới hạn trong PreventThiefPassword. */
class PreventThiefPasswordHandler extends Handler {
    final PreventThiefPassword passwordActivity;

    PreventThiefPasswordHandler(PreventThiefPassword password) {
        super();
        this.passwordActivity = password;
    }

    @Override
    public void handleMessage(Message msg) {
        // Assumes the view with focus is an EditText; the cast would fail for any other focused
        // view.
        EditText inputField = (EditText) passwordActivity.getCurrentFocus();
        Toast.makeText(passwordActivity.context,
                PasswordLockout.describePasswordStatus(passwordActivity.context),
                2000).show();
        inputField.setText(inputField.getText().toString().subSequence(0, msg.arg1));
        // Puts the caret back at the end of the shortened text.
        inputField.setSelection(inputField.getText().length());
        super.handleMessage(msg);
    }
}
