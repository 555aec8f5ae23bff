/*
 * Refresh button handler: it refreshes the conversation list, then passes the current static view
 * mode to every listener in ConversationList's static positionListeners collection.
 */
package ect.emessager.main.ui;

import android.view.View;

import java.util.Iterator;

class RefreshAllClickListener implements View.OnClickListener {
    final ConversationList activity;

    RefreshAllClickListener(ConversationList conversationlist) {
        super();
        activity = conversationlist;
    }

    public void onClick(View v) {
        activity.refreshList();
        Iterator iterator = ConversationList.positionListeners.iterator();
        while (iterator.hasNext()) {
            PositionListener listener = (PositionListener) iterator.next();
            listener.onPosition(ConversationList.viewMode);
        }
    }
}
