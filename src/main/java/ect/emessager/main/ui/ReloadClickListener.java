package ect.emessager.main.ui;

import android.view.View;

/**
 * Reloads the conversation list: the thread cache is filled again, then the list.
 */
class ReloadClickListener implements View.OnClickListener {
    final ConversationList activity;
    ReloadClickListener(ConversationList conversationlist) {
        super();
        activity = conversationlist;

    }
    public void onClick(View v) {
        activity.reloadConversations();
    }
}
