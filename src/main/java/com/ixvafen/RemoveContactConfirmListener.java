/*
 * Positive-button handler that removes the list item's contact in one of two ways, depending on
 * type. A type 12 contact only loses its membership in a group that is fetched or created by name,
 * and its cached BlackListManager entry is dropped. Any other contact is deleted through
 * ContactDao and trimmed from the ContactManager cache.
 */
package com.ixvafen;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.net.Uri;

import com.ixvafen.BlackList.BlackListManager;

import ect.emessager.main.data.ContactManager;

class RemoveContactConfirmListener implements DialogInterface.OnClickListener {

	final RemoveContactClickListener parent;

	RemoveContactConfirmListener(
			RemoveContactClickListener removeContactClickListener) {
		this.parent = removeContactClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int count = 0;
		if (parent.item.contactInfo.getType() == 12) {
			// The group's row id comes from the last segment of the returned URI, read through
			// ContentUris.parseId.
			Uri mGroupUri = BlackListManager.getOrCreateGroup(parent.item.getContext(),
					"ECT", "ectOnly", "Ect-VIP");
			count = BlackListManager.removeGroupMembership(parent.item.getContext(),
					parent.item.contactInfo.getContactId(),
					ContentUris.parseId(mGroupUri));
			if (count > 0) {
				BlackListManager.removeCachedByUserId(parent.item.contactInfo
						.getContactId());
			}

		} else {
			count = ContactDao.deleteContact(parent.item.getContext(),
					parent.item.contactInfo.getContactId());
			if (count > 0) {
				ContactManager.trimCache(parent.item.getContext(),
						parent.item.contactInfo.getContactId());
			}
		}
	}
}
