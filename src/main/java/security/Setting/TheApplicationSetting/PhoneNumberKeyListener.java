/*
 * Key listener for the phone-number box: it accepts only characters in
 * DigitKeys.PHONE_NUMBER_CHARS and reports the number input class, which requests a numeric soft
 * keyboard.
 */
package security.Setting.TheApplicationSetting;

import android.text.InputType;
import android.text.method.NumberKeyListener;

import security.Setting.data.DigitKeys;

class PhoneNumberKeyListener extends NumberKeyListener {

    final ApplicationSetting owner;

    PhoneNumberKeyListener(final ApplicationSetting _owner) {
        owner = _owner;
    }

    @Override
    protected char[] getAcceptedChars() {
        return DigitKeys.PHONE_NUMBER_CHARS;

    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_NUMBER;
    }
}
