/*
 * Asks for confirmation before calling the row's contact. The dialog is titled with the call tip
 * and its message is formatted with the contact name; no dismisses the dialog through
 * DismissCallDialogListener, and yes dials through DialCallListener.
 */
package com.ixvafen;

import android.view.View;

import ect.emessager.main.R;
import com.zaldevo.common.CustomDialogBuilder;

class CallContactClickListener implements View.OnClickListener {
	final ContactListItem item;

	CallContactClickListener(final ContactListItem item) {
		this.item = item;
	}

	public void onClick(View view) {
		CustomDialogBuilder builder = new CustomDialogBuilder(item.getContext());
		// The contact name is the only format argument, so if_call_contact takes a single format
		// slot.
		String message = String.format(
				this.item.getResources().getString(R.string.if_call_contact),
				this.item.contactInfo.getName());
		builder.setTitle(
				this.item.getResources().getString(R.string.tips_call_button))
				.setMessage(message)
				.setNegativeButton(
						this.item.getResources().getString(R.string.no_3),
						new DismissCallDialogListener(this));
		builder.setPositiveButton(
				this.item.getResources().getString(R.string.yes_3),
				new DialCallListener(this)).create().show();
	}
}
