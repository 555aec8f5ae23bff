/*
 * Picks the chat or the plain message send background from the online flag given at construction
 * and sets ImManager's chat flag to that same value.
 */
package ect.emessager.main.ui;

import ect.emessager.main.R;
import ect.emessager.main.ui.chat.ImManager;

/**
 * Switches the send button look and ImManager's chat mode together, so the two always agree.
 */
class UpdateSendBackgroundRunnable implements Runnable {
    final ComposeMessageActivity activity;
    /**
     * Fixed at construction, so each change of state needs a new runnable.
     */
    private final boolean online;


    UpdateSendBackgroundRunnable(ComposeMessageActivity composemessageactivity, boolean flag) {
        activity = composemessageactivity;
        online = flag;
    }

    @Override
    public void run() {
        if (online) {
            activity.sendButton.setBackgroundResource(R.drawable.chat_send_background);
            ImManager.getInstance().setChatEnabled(true);
        } else {
            activity.sendButton.setBackgroundResource(R.drawable.msg_send_background);
            ImManager.getInstance().setChatEnabled(false);
        }
    }
}
