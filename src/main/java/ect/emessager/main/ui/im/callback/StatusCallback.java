/*
 * Declares callbacks for a reset and for a result with a flag and a message.
 */
package ect.emessager.main.ui.im.callback;

public interface StatusCallback {

    void onReset();

    void onResult(boolean flag, String message);
}
