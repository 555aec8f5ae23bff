/*
 * Called by InitTask after its first-time load steps, once registered through
 * ContactManager.setCallback.
 */
package ect.emessager.main.data;

public interface ReadyCallback {
    public void onReady();
}
