/*
 * Key listener that limits typed input to the characters in DigitKeys.acceptedChars.
 */
package ect.emessager.main.ui;

import android.text.method.NumberKeyListener;

import security.Setting.data.DigitKeys;

class PhoneNumberKeyListener extends NumberKeyListener {
    final ConversationList activity;

    PhoneNumberKeyListener(ConversationList conversationlist) {
        super();
        activity = conversationlist;
    }

    protected char[] getAcceptedChars() {
        return DigitKeys.acceptedChars;
    }

    public int getInputType() {
        // 1 is InputType.TYPE_CLASS_TEXT, so a text keyboard is requested even though only the
        // accepted characters get through.
        return 1;
    }
}
