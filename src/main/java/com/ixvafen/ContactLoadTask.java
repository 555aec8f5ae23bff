/*
 * Loads contacts through ContactManager.loadContacts on the running thread, then posts
 * SetContactAdapterTask to uiHandler so the adapter is rebuilt only after loading ends.
 */
package com.ixvafen;

import ect.emessager.main.data.ContactManager;

class ContactLoadTask implements Runnable {
    final ContactControl control;

    ContactLoadTask(ContactControl contactcontrol) {
        super();
        control = contactcontrol;
    }

    @Override
    public synchronized void run() {
        ContactManager.loadContacts(control);
        control.uiHandler.post(new SetContactAdapterTask(this));
    }
}
