/*
 * Opens ContactControl in view-contact mode for the conversation list's current thread. The thread
 * id is set statically on ContactControl before the intent starts, and the intent itself carries
 * only the ViewContact flag.
 */
package ect.emessager.main.ui;

import android.content.Intent;
import android.view.View;

import com.ixvafen.ContactControl;

class ViewContactClickListener implements View.OnClickListener {
    final ConversationList activity;

    ViewContactClickListener(ConversationList conversationlist) {
        super();
        activity = conversationlist;
    }

    public void onClick(View v) {
        ContactControl.setContactThread(ConversationList.getCurrentThreadId());
        Intent intent = new Intent();
        intent.setClass(activity, ContactControl.class);
        intent.putExtra("ViewContact", true);
        activity.startActivity(intent);
    }
}
