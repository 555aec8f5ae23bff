/*
 * When the IM session is online and the suppress flag is false, switches the compose controls back
 * to SMS: it applies the message-switch and SMS-send backgrounds and disables chat. If the session
 * is offline or suppress is set, nothing changes.
 */
package ect.emessager.main.ui;

import ect.emessager.main.R;

class OnlineStateRunnable implements Runnable {
    final ComposeMessageActivity activity;
    private final boolean suppress;

    OnlineStateRunnable(ComposeMessageActivity activity1, boolean flag) {
        super();
        activity = activity1;
        suppress = flag;
    }

    public void run() {
        if (!ect.emessager.main.ui.chat.ImManager.getInstance().isOnline() || suppress) {
        }
        else {
            activity.switchButton.setBackgroundResource(R.drawable.message_switch);
            activity.sendButton.setBackgroundResource(R.drawable.msg_send_background);
            ect.emessager.main.ui.chat.ImManager.getInstance().setChatEnabled(false);
        }
    }
}
