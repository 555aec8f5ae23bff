package ect.emessager.main.ui.chat;

import android.os.Handler;
import android.os.Message;

/**
 * Puts the phone number that QueryImsiTask2 found (msg.obj) into the phone field.
 */
class PasswordResultHandler extends Handler {
    final GetPasswordForServiceActivity activity;

    PasswordResultHandler(GetPasswordForServiceActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        activity.phoneEdit.setText((String) msg.obj);
    }
}
