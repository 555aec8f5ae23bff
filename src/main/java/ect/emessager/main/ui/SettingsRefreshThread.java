/*
 * Background thread that posts the Settings refresh runnable to the main handler and then runs
 * ConversationList.backupData off the UI thread.
 */
package ect.emessager.main.ui;

class SettingsRefreshThread extends Thread {
    final Settings settings;

    SettingsRefreshThread(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void run() {
        // post returns at once, so the refresh on the main thread can overlap with the backup
        // below.
        settings.mainHandler.post(settings.refreshRunnable);
        ConversationList.backupData(settings);
    }
}
