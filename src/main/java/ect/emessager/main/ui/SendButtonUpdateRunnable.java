/*
 * Toggles between chat and SMS sending. If chat is enabled, it applies the message styling and
 * disables chat; otherwise it applies the chat styling and enables chat. Each run flips the flag,
 * so two runs return to the starting state.
 */
package ect.emessager.main.ui;

import ect.emessager.main.R;

class SendButtonUpdateRunnable implements Runnable {
    final ComposeMessageActivity activity;

    SendButtonUpdateRunnable(ComposeMessageActivity activity1) {
        super();
        activity = activity1;
    }

    public void run() {
        if (ect.emessager.main.ui.chat.ImManager.getInstance().isChatEnabled()) {
            activity.switchButton.setBackgroundResource(R.drawable.message_switch);
            activity.sendButton.setBackgroundResource(R.drawable.msg_send_background);
            ect.emessager.main.ui.chat.ImManager.getInstance().setChatEnabled(false);
        } else {
        	activity.switchButton.setBackgroundResource(R.drawable.chat_switch);
            activity.sendButton.setBackgroundResource(R.drawable.chat_send_background);
            ect.emessager.main.ui.chat.ImManager.getInstance().setChatEnabled(true);
        }
    }
}
