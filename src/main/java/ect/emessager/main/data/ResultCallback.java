/*
 * Receives one ContactInfo result through onResult.
 */
package ect.emessager.main.data;

public interface ResultCallback {
    public void onResult(ContactInfo info);
}
