/*
 * Declares one callback that delivers a single message string.
 */
package ect.emessager.main.ui.im.callback;

public interface MessageCallback {

    public abstract void onMessage(String message);
}
