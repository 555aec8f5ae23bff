/*
 * Performs the load started by ContactManager.startLoading: marks loadState 3, loads the cache,
 * flags the splash screen ready, runs first-time steps while loaded is false, then restores
 * loadState 2 and sends code 10 to a snapshot of the observers.
 */
package ect.emessager.main.data;

import ect.emessager.main.ui.SplashScreen;
import ect.emessager.main.ui.chat.ImManager;

import java.util.HashSet;

class InitTask implements Runnable {
    InitTask() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        ContactManager.loadState = 3;
        ContactManager.cache.loadContacts();
        SplashScreen.contactReady = true;
        if (!ContactManager.loaded) {
            ContactManager2.reloadRecentUsers();

            // A registered IM account also gets the registered-contact reload.
            if (ImManager.getInstance().isRegistered()) {
                ContactManager.requestRefresh();
            }

            if (ContactManager.callback != null) {
                ContactManager.callback.onReady();
                // Without a callback loaded stays false, so the next run repeats these steps.
                ContactManager.loaded = true;
            }
        }

        ContactManager.loadState = 2;
        HashSet<ContactObserver> set;
        synchronized (ContactManager.observers) {
            set = (HashSet<ContactObserver>) ContactManager.observers.clone();
        }
        for (ContactObserver contactObserver : set) {
            contactObserver.onStateChanged(10);
        }
    }
}
