package security.Setting.Activity;

import android.text.InputType;
import android.text.method.NumberKeyListener;

import security.Setting.data.DigitKeys;

/**
 * Lets only digits into the password field of the uninstall lock screen.
 */
class UnstallLockKeyListener extends NumberKeyListener {

    final UnstallLockActivity activity;

    UnstallLockKeyListener(UnstallLockActivity activity) {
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
