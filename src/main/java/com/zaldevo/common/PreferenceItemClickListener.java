/*
 * Enables the owner's edit and delete buttons once a phrase row is tapped.
 */
package com.zaldevo.common;

import android.view.View;
import android.widget.AdapterView;

class PreferenceItemClickListener implements AdapterView.OnItemClickListener {

	final CustormDialogPreference owner;

	PreferenceItemClickListener(CustormDialogPreference dialogPreference) {
		this.owner = dialogPreference;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This listener never disables the buttons again, so they stay enabled after a selection.
		if (position >= 0) {
			owner.editButton.setEnabled(true);
			owner.deleteButton.setEnabled(true);
		}
	}
}
