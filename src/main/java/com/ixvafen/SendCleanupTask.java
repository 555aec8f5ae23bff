/*
 * Cleanup after a conversation was opened: clears the shared selections, refreshes the
 * ContactManager cache, then asks ContactControl to schedule an adapter refresh.
 */
package com.ixvafen;

import ect.emessager.main.data.ContactManager;

class SendCleanupTask implements Runnable {
	final SendClickListener sendClick;

	SendCleanupTask(SendClickListener sendClick) {
		this.sendClick = sendClick;
	}

	@Override
	public void run() {
		ContactControl.clearSelections();
		ContactManager.refreshCache();
		sendClick.control.scheduleAdapterRefresh();
	}
}
