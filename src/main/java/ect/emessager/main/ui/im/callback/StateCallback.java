/*
 * Declares callbacks for waking, sleeping and setting a busy flag.
 */
package ect.emessager.main.ui.im.callback;

public interface StateCallback {

    void onWake();

    void setBusy(boolean flag);

    void onSleep();
}
