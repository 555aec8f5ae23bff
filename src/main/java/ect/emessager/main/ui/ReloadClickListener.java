package ect.emessager.main.ui;

import android.view.View;

/**
 * Reloads the conversation list through the static reload for this activity.
 */
class ReloadClickListener implements View.OnClickListener {
    final ConversationList activity;
    ReloadClickListener(ConversationList conversationlist) {
        super();
        activity = conversationlist;

    }
    public void onClick(View v) {
        ConversationList.reload(activity);
    }
}
