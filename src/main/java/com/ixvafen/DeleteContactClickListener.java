/*
 * Shows a confirmation dialog before deleting the list item's contact. OK runs
 * DeleteContactConfirmListener, and Cancel runs DeleteContactCancelListener.
 */
package com.ixvafen;

import android.view.View;

import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.R;

class DeleteContactClickListener implements View.OnClickListener {

	final ContactListItem item;

	DeleteContactClickListener(ContactListItem li) {

		this.item = li;

	}

	@Override
	public void onClick(View v) {
		CustomDialogBuilder cdb = new CustomDialogBuilder(item.getContext());

		String tip = "";

		// The empty initial value is always replaced here; the template gets the contact's name as
		// its single argument.
		tip = String.format(item.getResources().getString(
				R.string.if_delete_current_number), item.contactInfo.getName());

		cdb.setTitle(item.getResources().getString(R.string.string_delete))
				.setMessage(tip)
				.setNegativeButton(
						item.getResources().getString(R.string.cancel),
						new DeleteContactCancelListener(this));
		cdb.setPositiveButton(
				item.getResources().getString(R.string.ok),
				new DeleteContactConfirmListener(this)).create().show();

	}
}
