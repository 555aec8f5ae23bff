/*
 * Handler that, on any message, asks PhoneLocking's rootLayout to redraw with postInvalidate and
 * makes it focusable, in touch mode as well, so that the layout can take focus.
 */
package security.Setting.Activity;

import android.os.Handler;
import android.os.Message;

class RedrawHandler extends Handler {
    final PhoneLocking lockingActivity;

    RedrawHandler(PhoneLocking locking) {
        this.lockingActivity = locking;
    }

    @Override
    public void handleMessage(Message msg) {
        lockingActivity.rootLayout.postInvalidate();
        lockingActivity.rootLayout.setFocusable(true);
        lockingActivity.rootLayout.setFocusableInTouchMode(true);
        super.handleMessage(msg);
    }
}
