/*
 * Click handler that opens ContactEditActivity to create a contact, choosing the intent action
 * from the current security mode.
 */
package com.ixvafen;

import android.content.Intent;
import android.view.View;

import com.ixvafen.contact.ContactEditActivity;

import ect.emessager.main.ui.ConversationList;

class ContactControlAddListener implements View.OnClickListener
{
    final ContactControl contactControl;

    ContactControlAddListener(ContactControl contactControl1)
    {
        contactControl = contactControl1;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent();
        intent.setClass(contactControl, ContactEditActivity.class);
        // Mode 0 sends the standard INSERT action; any other mode sends the secure insert action,
        // so the editor can tell which store to write to.
        if(ConversationList.getSecurityMode() == 0)
            intent.setAction("android.intent.action.INSERT");
        else
            intent.setAction("ect.intent.action.INSERT_SECURE");
        intent.setFlags(0x10000000);
        contactControl.startActivity(intent);
    }
}
