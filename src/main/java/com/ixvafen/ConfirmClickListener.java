/*
 * Handles ContactControl's confirm button while holding the shared contactList lock. It returns
 * RESULT_OK, clears the selections and refreshes the ContactManager cache. It then rebuilds the
 * list in place in view-contact mode, or finishes the screen otherwise. It leaves delete mode,
 * restores the send label, and refills contactList from the source matching listMode so the
 * adapter redraws.
 */
package com.ixvafen;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import ect.emessager.main.R;
import ect.emessager.main.data.ContactManager;

class ConfirmClickListener implements android.view.View.OnClickListener {
	final ContactControl control;

	ConfirmClickListener(ContactControl control) {
		this.control = control;
	}

	@Override
	public void onClick(View v) {
		// Holding contactList's monitor keeps this clear-and-refill from interleaving with other
		// code that synchronizes on the same list.
		synchronized (ContactControl.contactList) {
			Intent intent = new Intent();
			control.setResult(Activity.RESULT_OK, intent);
			if (ContactControl.viewContactMode) {
				control.scheduleListRebuild();
				ContactControl.clearSelections();
				ContactManager.refreshCache();
				ContactManager.refreshCache();
			} else {
				ContactControl.clearSelections();
				ContactManager.refreshCache();
				control.finish();
			}
			if (control.deleteMode) {
				control.deleteMode = false;
				control.okButton.setText(control.getResources().getString(
						R.string.yes_send));
			}
			// reload the selection source of the current list mode
			ContactControl.contactList.clear();
			// Modes 10, 11, 13 and 14 read from ContactManager and 110 from ContactDao; any other
			// mode leaves contactList empty.
			if (ContactControl.listMode == 10) {
				ContactControl.contactList
						.addAll(ContactManager
								.getRecentContacts());
			} else if (ContactControl.listMode == 11) {
				ContactControl.contactList
						.addAll(ContactManager
								.getAllContacts());
			} else if (ContactControl.listMode == 13) {
				ContactControl.contactList
						.addAll(ContactManager
								.getGroupContacts());
			}	else if (ContactControl.listMode == 14) {
				ContactControl.contactList
						.addAll(ContactManager
								.getBlockedContacts());
			}	else if (ContactControl.listMode == 110) {
				ContactControl.contactList
						.addAll(ContactDao
								.getContactList());
			}
			ContactAdapter adapter = (ContactAdapter) control.contactListView.getAdapter();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
}
