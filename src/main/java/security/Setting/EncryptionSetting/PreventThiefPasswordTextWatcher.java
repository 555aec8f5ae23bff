/*
 * Watches password typing and, once the text grows past maxLength while the input is visible, asks
 * passwordActivity.handler to trim it; the other two callbacks do nothing.
 */
package security.Setting.EncryptionSetting;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * TextWatcher giới hạn độ dài mật khẩu khi đang nhập.
 */
class PreventThiefPasswordTextWatcher implements TextWatcher {
    final PreventThiefPassword passwordActivity;

    PreventThiefPasswordTextWatcher(PreventThiefPassword password) {
        this.passwordActivity = password;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, with maxLength 6 the seventh character triggers a message with arg1 = 6,
        // and the handler cuts the text back to 6.
        if (passwordActivity.isInputVisible() && s.length() > passwordActivity.maxLength) {
            Message msg = passwordActivity.handler.obtainMessage();
            msg.arg1 = passwordActivity.maxLength;
            // The message is queued, not handled here, so the field is not changed from inside its
            // own text-change callback.
            passwordActivity.handler.sendMessage(msg);
        }

        boolean hasFocus = passwordActivity.getCurrentFocus() instanceof EditText;
    }
}
