/*
 * Reloads registered contacts and sends code 13 to a snapshot of the observers, repeating while
 * requestRefresh flagged another request meanwhile, then clears started so the next request starts
 * a fresh thread.
 */
package ect.emessager.main.data;

import ect.emessager.main.disposal.LogHelper;

import java.util.HashSet;

class ContactReloadTask implements Runnable {
    ContactReloadTask() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        LogHelper.logInfo("firend", "loadRegisterContact");
        ContactManager.cache.loadRegisteredContacts();

        HashSet<ContactObserver> snapshot;
        synchronized (ContactManager.observers) {
            // Cloning under the lock lets observers be added while the callbacks run without it.
            snapshot = (HashSet<ContactObserver>) ContactManager.observers.clone();
        }
        for (ContactObserver observer : snapshot) {
            observer.onStateChanged(13);
        }

        // A request made during the load set reloadPending; clearing it before the reload means a
        // request during this pass causes one more.
        while (ContactManager.reloadPending) {
            ContactManager.reloadPending = false;
            ContactManager.cache.loadRegisteredContacts();

            HashSet<ContactObserver> pendingSnapshot;
            synchronized (ContactManager.observers) {
                pendingSnapshot = (HashSet<ContactObserver>) ContactManager.observers.clone();
            }
            for (ContactObserver observer : pendingSnapshot) {
                observer.onStateChanged(13);
            }
        }
        ContactManager.started = false;
    }
}
