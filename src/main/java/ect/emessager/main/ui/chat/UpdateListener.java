package ect.emessager.main.ui.chat;

/**
 * Told on the main thread how a software-update check that it asked for ended.
 */
public interface UpdateListener {

    /** A newer client exists; the caller goes on with the download. */
    void onCheckStarted();

    /** The installed client is the newest, or the check failed. */
    void onNoUpdate();
}
