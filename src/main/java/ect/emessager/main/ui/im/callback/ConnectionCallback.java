/*
 * Declares a timeout notice and a setter for the logged-in flag.
 */
package ect.emessager.main.ui.im.callback;

public interface ConnectionCallback {

    void onTimeout();

    void setLoggedIn(boolean flag);
}
