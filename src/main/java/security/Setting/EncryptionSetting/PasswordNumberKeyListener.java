/*
 * Limits typing in PreventThiefPassword's password fields to the characters in
 * DigitKeys.acceptedChars, while reporting a plain text input type to the keyboard.
 */
package security.Setting.EncryptionSetting;

import android.text.method.NumberKeyListener;

import security.Setting.data.DigitKeys;

/** 
 * Number key listener for the password fields.
 */
class PasswordNumberKeyListener extends NumberKeyListener {

    final PreventThiefPassword passwordActivity;

    PasswordNumberKeyListener(PreventThiefPassword password) {
        passwordActivity = password;
    }

    @Override
    protected char[] getAcceptedChars() {
        return DigitKeys.acceptedChars;
    }

    @Override
    public int getInputType() {
        return android.text.InputType.TYPE_CLASS_TEXT;
    }

}
