/*
 * Rebuilds the contact list after clearing ContactManager's cache, posting an adapter redraw after
 * each non-empty load. While reloadRequested is set, it clears the flag and loads again, so
 * requests made during a load are served by this run. An empty result stops further passes.
 */
package com.ixvafen;

import ect.emessager.main.data.ContactManager;

class LoadContactsTask implements Runnable {
    final ContactControl control;

    LoadContactsTask(ContactControl contactcontrol) {
        super();
        control = contactcontrol;
    }

    @Override
    public void run() {
        ContactManager.clearCache();
        ContactControl.reloadContactList();
        if (ContactControl.contactList != null && ContactControl.contactList.size() != 0) {
            control.uiHandler.post(new NotifyAdapterChangedTask(this));
            while (ContactControl.reloadRequested) {
                // Clearing the flag before reloading means a request arriving during this pass
                // causes one more.
                ContactControl.reloadRequested = false;
                ContactManager.clearCache();
                ContactControl.reloadContactList();
                // This break leaves the loop and clears loading.
                if (ContactControl.contactList == null || ContactControl.contactList.size() == 0)
                    break;
                control.uiHandler.post(new NotifyAdapterChangedAltTask(this));
            }
        }
        ContactControl.loadRunning = false;
    }
}
