/*
 * Click handler that records ContactControl.savedTabType with ConversationList.setSource and then
 * starts the ConversationList activity through an explicit intent.
 */
package com.ixvafen;

import android.content.Intent;
import android.view.View;

import ect.emessager.main.ui.ConversationList;

class OpenConversationListListener implements android.view.View.OnClickListener {
    final ContactControl control;

    OpenConversationListListener(ContactControl contactcontrol) {
        super();
        control = contactcontrol;
    }

    @Override
    public void onClick(View view) {
        // Set before startActivity so the value is already in place when the new activity starts.
        ConversationList.setSource(ContactControl.savedTabType);
        Intent intent = new Intent();
        intent.setClass(control, ConversationList.class);
        control.startActivity(intent);
    }
}
