package security.Setting.Activity;

import android.text.InputType;
import android.text.method.NumberKeyListener;

import security.Setting.data.DigitKeys;

/**
 * Restricts key input on SetUnstallPassword2Activity's password field to the characters in
 * DigitKeys.acceptedChars, while reporting a plain text input type to the keyboard.
 */
class LockPasswordKeyListener extends NumberKeyListener {
    final SetUnstallPassword2Activity unstallActivity;

    LockPasswordKeyListener(SetUnstallPassword2Activity activity) {
        this.unstallActivity = activity;
    }

    protected char[] getAcceptedChars() {
        return DigitKeys.acceptedChars;
    }

    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }
}
