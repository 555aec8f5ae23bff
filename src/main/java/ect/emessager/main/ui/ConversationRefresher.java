package ect.emessager.main.ui;

import android.database.ContentObserver;

/**
 * Watches the SMS/MMS provider for the conversation list: each change counts one pending update
 * and posts a ConversationRefreshTask to the list's handler.
 */
class ConversationRefresher extends ContentObserver {
    final ConversationList conversationList;

    ConversationRefresher(ConversationList conversationList) {
        super(conversationList.handler);
        this.conversationList = conversationList;
    }

    @Override
    public void onChange(boolean selfChange) {
        ConversationList.pendingUpdates++;
        conversationList.handler.post(new ConversationRefreshTask(this));
    }
}
