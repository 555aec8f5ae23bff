/*
 * Opens a dialog that lets the user pick the call type for the list item's number. It reads the
 * cached type, seeds a CallTypeAdapter with it, and hosts the list in a LinearLayout set as the
 * dialog's view. CallTypeConfirmListener saves the pick, and CallTypeCancelListener discards it.
 */
package com.ixvafen;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout.LayoutParams;

import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.R;

class CallTypeClickListener implements View.OnClickListener {

	final ContactListItem item;

	CallTypeClickListener(ContactListItem li) {

		this.item = li;

	}

	@Override
	public void onClick(View v) {
		int type = ContactDao.getCachedPhoneType(item.contactInfo
				.getNumber());
		LinearLayout ll = new LinearLayout(item.getContext());
		ListView listView = new ListView(item.getContext());
		ll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		listView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		ll.addView(listView);
		// Only the two types the adapter labels are offered, normal first and then rejected.
		Integer[] availableShowTypes2 = { 0, 1 };
		CallTypeAdapter avatarAadapte = new CallTypeAdapter(this.item,
				item.getContext(), availableShowTypes2, type);
		listView.setAdapter(avatarAadapte);
		CustomDialogBuilder cdb = new CustomDialogBuilder(item.getContext())
				.setView(ll).setTitle(R.string.prompt_in_input_password)
				.setPositiveButton(R.string.ok, new CallTypeConfirmListener(this,
								listView))
				.setNegativeButton(R.string.cancel_action, new CallTypeCancelListener(this));
		cdb.create();
		cdb.show();

	}
}
