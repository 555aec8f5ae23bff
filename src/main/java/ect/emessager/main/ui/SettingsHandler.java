/*
 * Handler bound to the Looper of the thread that creates it. It copies the String carried in each
 * message's obj onto the Settings register button, so other threads can update that label by
 * sending messages.
 */
package ect.emessager.main.ui;

import android.os.Handler;
import android.os.Message;

class SettingsHandler extends Handler {
    final Settings settings;

    SettingsHandler(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void handleMessage(Message msg) {
        // obj must be a String, otherwise this cast throws ClassCastException.
        String desc = (String) msg.obj;
        settings.btnRegister.setText(desc);
        super.handleMessage(msg);
    }
}
