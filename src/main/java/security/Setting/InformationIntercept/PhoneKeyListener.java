/*
 * Key listener that restricts input to DigitKeys.ACCEPTED_CHARS and asks for a phone keypad.
 * WhiteList uses it on its number field.
 */
package security.Setting.InformationIntercept;

import android.text.InputType;
import android.text.method.NumberKeyListener;

import security.Setting.data.DigitKeys;

class PhoneKeyListener extends NumberKeyListener {

    final WhiteList whiteList;

    PhoneKeyListener(WhiteList whiteList) {
        this.whiteList = whiteList;
    }

    @Override
    protected char[] getAcceptedChars() {
        return DigitKeys.ACCEPTED_CHARS;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_PHONE;
    }
}
