/*
 * Background task that finds the VIP contacts group, creating it if needed, refills
 * BlackListManager's cache with its members' phone rows, then notifies the listener with status 0.
 */
package com.ixvafen.BlackList;

import android.content.ContentUris;
import android.content.Context;

class VipGroupCleaner implements Runnable {
	private final Context context;

	VipGroupCleaner(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
        long groupId = ContentUris.parseId(BlackListManager.getOrCreateGroup(
                context, "ECT", "ectOnly", "Ect-VIP"));
        BlackListManager.reloadGroupContacts(context, groupId);
        
        BlackListManager.notifyChanged();
    }

}
