/*
 * Receives a dialog's entered text and the identifier of the button clicked.
 */
package file.manager.util;

public interface InputCallback {
    void onInput(String value, int which);
}
