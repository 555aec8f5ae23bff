/*
 * Positive-button handler that saves the adapter's current selection as the phone type of the
 * item's number.
 */
package com.ixvafen;

import android.content.DialogInterface;
import android.widget.ListView;

import ect.emessager.main.disposal.LogHelper;

class CallTypeConfirmListener implements DialogInterface.OnClickListener {

	final CallTypeClickListener parent;
	private final ListView listView;

	CallTypeConfirmListener(CallTypeClickListener callTypeClickListener,
			ListView lv) {
		this.parent = callTypeClickListener;
		this.listView = lv;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The selection lives in the adapter because the radio listeners write it there; the cast
		// needs the list to hold a CallTypeAdapter.
		CallTypeAdapter adapter = (CallTypeAdapter) listView.getAdapter();
		LogHelper.logVerbose("tag", "type = "+adapter.getSelectedType());
		ContactDao.updatePhoneType(parent.item.getContext(), adapter.getSelectedType(),
				parent.item.contactInfo.getNumber());

	}
}
