/*
 * Positive-button handler that deletes the contact record by contact id and then refreshes the
 * shared contact state.
 */
package com.ixvafen;

import android.content.DialogInterface;

class DeleteContactConfirmListener implements DialogInterface.OnClickListener {

	final DeleteContactClickListener parent;

	DeleteContactConfirmListener(
			DeleteContactClickListener deleteContactClickListener) {
		this.parent = deleteContactClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int count = ContactDao.deleteContactRecord(parent.item.getContext(),
				parent.item.contactInfo.getContactId());
		// A count of 0 means no row matched, so the reload and the listener notification are
		// skipped.
		if (count > 0) {
			ContactDao.reloadContacts(parent.item.getContext());
			ContactDao.notifyListeners();
		}
	}
}
