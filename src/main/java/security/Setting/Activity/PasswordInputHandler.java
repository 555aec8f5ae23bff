/*
 * Handles what 1 messages that carry the first password field's text, in the form
 * PasswordTextWatcher sends. It does for passwordEdit what ConfirmPasswordInputHandler does for
 * the confirm field: it resets the header by contextExtra, shows a toast and cuts any text over
 * the limit, and moves the cursor to the end.
 */
package security.Setting.Activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import ect.emessager.main.R;

/**
 * Limits the password input length and updates the prompt.
 */
class PasswordInputHandler extends Handler {
    final PrivateEntryPassword passwordActivity;

    PasswordInputHandler(PrivateEntryPassword activity) {
        this.passwordActivity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            if ("main_settings".equals(passwordActivity.contextExtra)) {
                passwordActivity.headerView.setText(passwordActivity.getString(R.string.private_save_password));
            } else {
                passwordActivity.headerView.setText(passwordActivity.getString(R.string.private_secure_password));
            }
            // msg.obj must be non-null for what 1. Text exactly maxErrorCount long passes
            // unchanged; one character more is cut off after the toast.
            if (msg.obj.toString().length() > PrivateEntryPassword.maxErrorCount) {
                Toast.makeText(passwordActivity.context,
                        passwordActivity.getResources().getString(R.string.input_max_lenght) 
                        + PrivateEntryPassword.maxErrorCount,
                        2000).show();
                passwordActivity.passwordEdit
                        .setText(msg.obj.toString().substring(0, PrivateEntryPassword.maxErrorCount));
            }
            passwordActivity.passwordEdit.setSelection(passwordActivity.passwordEdit.getText().toString().length());

            break;
        default:
            break;
        }
        // Clears what 1 messages still queued from earlier keystrokes, since the field now already
        // holds checked text.
        removeMessages(msg.what);
        super.handleMessage(msg);
    }
}
