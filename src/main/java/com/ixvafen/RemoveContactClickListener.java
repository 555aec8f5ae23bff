/*
 * Shows a confirmation dialog before removing the list item's contact, with wording chosen by
 * contact type. OK runs RemoveContactConfirmListener, which branches on the same type.
 */
package com.ixvafen;

import android.view.View;

import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.R;

class RemoveContactClickListener implements View.OnClickListener {

	final ContactListItem item;

	RemoveContactClickListener(ContactListItem li) {

		this.item = li;

	}

	@Override
	public void onClick(View v) {
		CustomDialogBuilder cdb = new CustomDialogBuilder(item.getContext());

		// The empty value is overwritten on both branches.
		String tip = "";

		// type 12 marks a VIP contact
		if (item.contactInfo.getType() == 12) {
			tip = String.format(item.getResources().getString(
					R.string.remove_vip_contact_tip), item.contactInfo.getName());
		} else {
			// Every other type gets the same wording that the delete dialog uses.
			tip = String.format(item.getResources().getString(
					R.string.if_delete_current_number), item.contactInfo.getName());
		}
		cdb.setTitle(item.getResources().getString(R.string.show_action))
				.setMessage(tip)
				.setNegativeButton(
						item.getResources().getString(R.string.cancel),
						new RemoveContactCancelListener(this));
		cdb.setPositiveButton(
				item.getResources().getString(R.string.ok),
				new RemoveContactConfirmListener(this)).create().show();

	}
}
