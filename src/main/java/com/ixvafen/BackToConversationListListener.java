/*
 * Click handler that returns to the conversation list by calling ConversationList.open with the
 * owning ContactControl as its Context.
 */
package com.ixvafen;

import android.content.Context;
import android.view.View;

import ect.emessager.main.ui.ConversationList;

class BackToConversationListListener implements
        android.view.View.OnClickListener {
    final ContactControl control;

    BackToConversationListListener(ContactControl contactcontrol) {
        super();
        control = contactcontrol;
    }

    @Override
    public void onClick(View view) {
        ConversationList.open((Context) control);
    }
}
