package ect.emessager.main.ui.chat;

/**
 * Told by ImManager when the list of recent IM users has changed, so that it reloads its list.
 */
public interface ActionCallback {

    void onRefresh();
}
