/*
 * Declares one callback that receives a name and a value string.
 */
package ect.emessager.main.ui.im.callback;

public interface CredentialsCallback {

    void onCredentialsReceived(String name, String value);
}
