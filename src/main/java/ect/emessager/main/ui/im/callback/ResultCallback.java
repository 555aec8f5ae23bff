/*
 * Declares callbacks for a made connection and for errors with code, subcode and reason.
 */
package ect.emessager.main.ui.im.callback;

public interface ResultCallback {

    void onConnected();

    void onError(int code, int subCode, String reason);
}
