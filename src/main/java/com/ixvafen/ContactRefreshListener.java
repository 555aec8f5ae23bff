/*
 * Refresh callback for ContactDao: reloadContacts passes false and notifyListeners passes true.
 */
package com.ixvafen;

public interface ContactRefreshListener {
	public void onRefresh(boolean isUpload);
}
