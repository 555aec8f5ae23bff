package security.Setting.Activity;

import android.text.InputType;
import android.text.method.NumberKeyListener;

import security.Setting.data.DigitKeys;

/**
 * Lets only digits into the app-lock password field.
 */
class LockPasswordKeyListener2 extends NumberKeyListener {

    final SetlockPrPasswordActivity activity;

    LockPasswordKeyListener2(SetlockPrPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    protected char[] getAcceptedChars() {
        return DigitKeys.acceptedChars;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }
}
