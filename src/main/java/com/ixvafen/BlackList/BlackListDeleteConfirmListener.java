/*
 * Ok button of the bottom panel when it is used for deletion. It deletes every selected record
 * from the "phone" table, clears the selection, refreshes the list and hides the panel.
 */
package com.ixvafen.BlackList;

import android.view.View;

class BlackListDeleteConfirmListener implements View.OnClickListener {
	final BlackListActivity activity;
	
	BlackListDeleteConfirmListener(BlackListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Deleting and clearing happen under the same lock, so no item tap can add an id between
		// the loop and the clear.
		synchronized (activity.selectedIds) {
			for (long recordId : activity.selectedIds)
				BlackListManager.getBlackListDatabase(activity.getBaseContext()).delete("phone", "_id = " + recordId, null);
			activity.selectedIds.clear();
		}
		((BlackListAdapter)activity.listView.getAdapter()).getCursor().requery();
		activity.bottomPanel.setVisibility(View.GONE);
	}
	
}
