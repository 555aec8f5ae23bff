/*
 * Receives state codes: 10 from InitTask after a load, 13 from ContactReloadTask after each
 * reload.
 */
package ect.emessager.main.data;

public interface ContactObserver {
    public void onStateChanged(int state);
}
