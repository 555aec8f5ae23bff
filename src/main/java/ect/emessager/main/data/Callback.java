/*
 * Single-method hook that a caller runs once some work has completed.
 */
package ect.emessager.main.data;

public interface Callback {
    public void onComplete();
}
