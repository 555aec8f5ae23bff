/*
 * Key listener that lets through only the characters in DigitKeys.acceptedChars. It reports a
 * plain text input type, so the soft keyboard asked for is the text one rather than a number pad.
 */
package ect.emessager.main.ui;

import android.text.InputType;
import android.text.method.NumberKeyListener;

import security.Setting.data.DigitKeys;

class NumericKeyListener extends NumberKeyListener {
    final EctFunctionGridItem owner;

    NumericKeyListener(EctFunctionGridItem owner) {
        this.owner = owner;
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
