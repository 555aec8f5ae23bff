/*
 * Toggles a tapped black-list row in or out of the activity's selectedIds and flips the row view's
 * selected look to match.
 */
package com.ixvafen.BlackList;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.ixvafen.ContactListItem;

class BlackListItemClickListener implements AdapterView.OnItemClickListener{
	
	final BlackListActivity activity;
	BlackListItemClickListener(BlackListActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ContactListItem textView = (ContactListItem)view;
		Cursor cursor = (Cursor)parent.getItemAtPosition(position);	
		// Column 0 of the row's cursor is taken as the record id, the value that the
		// delete-confirm listener later matches against _id.
		long itemid = cursor.getLong(0);
		// isSelected takes the same lock again, which is allowed because the lock is reentrant.
		synchronized(activity.selectedIds) {
			if (activity.isSelected(itemid))
				activity.selectedIds.remove((Long)itemid);
			else
				activity.selectedIds.add(itemid);
		}
		// The view is toggled directly, so no requery is needed for the tap to show.
		textView.toggleSelected();
	}
	
}
