/*
 * Updates the contact list for a mode code. Mode 100 refills the shared contactList with recent
 * contacts in place when listMode is 10 and an adapter is set. Other modes run under
 * ContactControl.dataLock and do nothing while ConversationList.getState() returns 1. Otherwise,
 * mode 13 only sets pendingUpdate, and a mode equal to listMode 10 with an adapter refills recents
 * in place. Anything else cancels searchTimer and, if an adapter is set, installs a new one from
 * buildAdapter.
 */
package com.ixvafen;

import android.widget.BaseAdapter;

import ect.emessager.main.data.ContactManager;
import ect.emessager.main.ui.ConversationList;

class RefreshContactsTask implements Runnable {
    final ContactControl control;
    private final int mode;

    RefreshContactsTask(ContactControl contactcontrol, int i) {
        super();
        control = contactcontrol;
        mode = i;
    }

    @Override
    public void run() {
        if (mode == 100) {
            BaseAdapter baseadapter = (BaseAdapter) control.contactListView
                    .getAdapter();
            if (baseadapter != null && ContactControl.listMode == 10) {
                // Clearing and refilling changes contactList in place rather than replacing the
                // list object.
                ContactControl.contactList.clear();
                ContactControl.contactList.addAll(ContactManager.getRecentContacts());
                baseadapter.notifyDataSetChanged();
            }
            return;
        }
        synchronized (ContactControl.dataLock) {
            if (ConversationList.getState() != 1)
                if (mode == 13) {
                    // Lets ContactItemClickListener refresh the selected view when a contact is
                    // deselected.
                    ContactControl.pendingUpdate = true;
                } else {
                    BaseAdapter baseadapter1 = (BaseAdapter) control.contactListView
                            .getAdapter();
                    if (mode == ContactControl.listMode && ContactControl.listMode == 10 && baseadapter1 != null) {
                        control.searchTimer.cancel();
                        ContactControl.contactList.clear();
                        ContactControl.contactList
                                .addAll(ContactManager.getRecentContacts());
                        baseadapter1.notifyDataSetChanged();
                    } else {
                        control.searchTimer.cancel();
                        if (baseadapter1 != null)
                            control.contactListView.setAdapter(
                                    ContactControl.buildAdapter(control));
                    }
                }
            return;
        }
    }
}
