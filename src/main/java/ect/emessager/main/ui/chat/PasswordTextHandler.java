package ect.emessager.main.ui.chat;

import android.os.Handler;
import android.os.Message;

/**
 * Puts the phone number that QueryImsiTask found (msg.obj) into the phone field.
 */
class PasswordTextHandler extends Handler {
    final AlterPassWordActivity activity;

    PasswordTextHandler(AlterPassWordActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        activity.phoneEdit.setText((String) msg.obj);
    }
}
