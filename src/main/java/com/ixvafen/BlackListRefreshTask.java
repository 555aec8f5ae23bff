/*
 * Refreshes the blacklist screen according to the mode it was built with, but only while
 * ContactControl.listMode is 12. Mode 0 installs a new ContactAdapter over BlackListManager's
 * cached contacts, and mode 1 copies those contacts into the shared contactList and asks the
 * current adapter to redraw. Other modes do nothing.
 */
package com.ixvafen;

import com.ixvafen.BlackList.BlackListManager;

import ect.emessager.main.R;

class BlackListRefreshTask implements Runnable {
    final ContactControl control;
    private final int mode;

    BlackListRefreshTask(ContactControl contactcontrol, int i) {
        super();
        control = contactcontrol;
        mode = i;
    }

    @Override
    public void run() {
        // Returning here turns a task queued before the list mode changed into a no-op.
        if (ContactControl.listMode != 12) {
            return;
        }
        if (mode == 0) {
            ContactAdapter contactadapter = new ContactAdapter(
                    control, BlackListManager.getCachedContacts(), R.layout.contact_list_item,
                    new String[] {
                            "shownum", "username"
                    }, new int[] {
                            R.id.number, R.id.name
                    });
            control.contactListView.setAdapter(contactadapter);
        } else if (mode == 1) {
            ContactControl.contactList.clear();
            ContactControl.contactList.addAll(BlackListManager.getCachedContacts());
            ((ContactAdapter) control.contactListView.getAdapter()).notifyDataSetChanged();
            return;
        }
    }
}
