package ect.emessager.main.ui;

import ect.emessager.main.disposal.ConfigUpdater;

/**
 * Fetches the recommendation links (the config server's "AI" action) shown at the foot of Popup.
 */
class AdFetchTask implements Runnable {
    final Popup popup;

    AdFetchTask(Popup popup) {
        this.popup = popup;
    }

    public void run() {
        new ConfigUpdater().requestAction(popup, "AI", ConfigUpdater.getStoredValue(popup, "AIVE_3020"));
    }
}
