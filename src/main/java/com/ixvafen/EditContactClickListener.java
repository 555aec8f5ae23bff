/*
 * Opens the contact editor for the list item's contact, passing an EDIT action and a contacts URI
 * built from its id.
 */
package com.ixvafen;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixvafen.contact.ContactEditActivity;

class EditContactClickListener implements View.OnClickListener {

    final ContactListItem item;

    EditContactClickListener(ContactListItem li) {

        this.item = li;

    }

    @Override
    public void onClick(View v) {
        if (item.contactInfo.getContactId() >= 0) {
            Intent intent = new Intent(item.getContext(), ContactEditActivity.class);
            intent.setAction("android.intent.action.EDIT");
            intent.setData(Uri.parse("content://com.android.contacts" + "/"
                    + "contacts" + "/" + item.contactInfo.getContactId()));

            item.getContext().startActivity(intent);
        }

    }
}
