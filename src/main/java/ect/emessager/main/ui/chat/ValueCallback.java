/*
 * Callback that hands a single String value back to its caller.
 */
package ect.emessager.main.ui.chat;

public interface ValueCallback {
	public void onValue(String value);
}
