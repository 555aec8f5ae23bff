/*
 * Post-send step for the path that finishes the screen: clears the shared selections and refreshes
 * the ContactManager cache.
 */
package com.ixvafen;

import ect.emessager.main.data.ContactManager;

class FinishSendTask implements Runnable {
	final SendClickListener sendClick;

	FinishSendTask(SendClickListener sendClick) {
		this.sendClick = sendClick;
	}

	@Override
	public void run() {
		ContactControl.clearSelections();
		ContactManager.refreshCache();
	}
}
