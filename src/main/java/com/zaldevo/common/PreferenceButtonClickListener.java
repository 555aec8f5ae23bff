/*
 * Routes clicks from the edit, delete and add buttons of a CustormDialogPreference to its dialog
 * methods.
 */
package com.zaldevo.common;

import android.view.View;
import android.widget.Button;

class PreferenceButtonClickListener implements View.OnClickListener {

	final CustormDialogPreference owner;

	PreferenceButtonClickListener(CustormDialogPreference dialogPreference) {
		this.owner = dialogPreference;
	}

	@Override
	public void onClick(View view) {
		Button btn = (Button) view;
		if (btn == owner.editButton) {
			// Edit and delete act on the phrase at the list's checked position, so they rely on a
			// row being checked. Mode 1 is used for editing here, while mode 0 below adds a new
			// phrase.
			owner.showPhraseDialog(1,
					(String) owner.phraseAdapter.getItem(owner.phraseList
							.getCheckedItemPosition()));
		} else if (btn == owner.deleteButton) {
			owner.showDeleteDialog((String) owner.phraseAdapter
					.getItem(owner.phraseList.getCheckedItemPosition()));
		} else if (btn == owner.addButton) {
			owner.showPhraseDialog(0, null);
		}
	}
}
