/*
 * Callback through which BlackListManager reports changes as an integer status.
 */
package com.ixvafen.BlackList;

public interface StatusListener {
	public void onStatusChanged(int status);
}
