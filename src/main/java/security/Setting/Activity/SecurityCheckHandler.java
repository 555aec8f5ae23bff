/*
 * Handler for PhoneLocking that, on each message, reads the boolean setting "ESEC1032" with false
 * as the default and then passes the message to the base Handler.
 */
package security.Setting.Activity;

import android.os.Handler;
import android.os.Message;

import security.Setting.util.PreferenceStore;

class SecurityCheckHandler extends Handler {
    final PhoneLocking lockingActivity;

    SecurityCheckHandler(PhoneLocking locking) {
        this.lockingActivity = locking;
    }

    @Override
    public void handleMessage(Message msg) {
        PreferenceStore.getBooleanSetting(lockingActivity.context, "ESEC1032", false);
        super.handleMessage(msg);
    }
}
