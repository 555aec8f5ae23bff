/*
 * Builds the context menu for a message's contact. The header shows the contact's display name.
 * One item is added: view contact when the contact has a person entry, otherwise add to contacts
 * when the activity allows it. Both items share one ConversationMenuItemListener bound to that
 * contact.
 */
package ect.emessager.main.ui;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import ect.emessager.main.R;
import ect.emessager.main.data.ContactInfo;

class MessageContextMenuListener implements View.OnCreateContextMenuListener {
    final ComposeMessageActivity activity;

    MessageContextMenuListener(ComposeMessageActivity _activity) {
        this.activity = _activity;
    }

    public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
        // With no menu info nothing is added. Otherwise the info must be a MessageContextInfo, or
        // the cast throws.
        if (menuInfo != null) {
            ContactInfo c = ((MessageContextInfo) menuInfo).entry;

            ConversationMenuItemListener handler = 
                    new ConversationMenuItemListener(activity,c);

            menu.setHeaderTitle(c.getDisplayName());

            if (c.hasPerson()) {
                MenuItem.OnMenuItemClickListener listener = handler;
                // The item ids 12 and 13 are the only thing separating the two items handed to the
                // same listener.
                MenuItem item = menu.add(0,12, 0,R.string.menu_view_contact);
                item.setOnMenuItemClickListener(listener);
            } else {
                // If neither case holds, the menu has only its header.
                if (activity.canAddToContacts(c)) {
                    MenuItem.OnMenuItemClickListener listener = handler;
                    MenuItem item = menu.add(0,13, 0,R.string.menu_add_to_contacts);
                    item.setOnMenuItemClickListener(listener);
                }
            }
        }
    }
}
