package com.ixvafen;

import android.content.DialogInterface;

/**
 * Confirms "move the call history to the private box" on a call log row: the number's calls
 * leave the system log for the private box's log, and the screen reloads.
 */
class CallHistoryTransformListener implements DialogInterface.OnClickListener {
	final CallListItem item;

	CallHistoryTransformListener(CallListItem item) {
		this.item = item;
	}

	public void onClick(DialogInterface dialog, int which) {
		ContactSecureRecords.deleteSecureRecords(item.getContext(), item.contact.getNumber());
		if (CallListItem.listener != null) {
			CallListItem.listener.refresh();
		}
	}
}
