/*
 * Positive-button handler for the add dialog. It reads the number typed into the dialog's second
 * input and hands it to BlackListManager.
 */
package com.ixvafen.BlackList;

import android.content.DialogInterface;
import android.widget.Toast;

import ect.emessager.main.R;

import security.Setting.util.InputDialogHelper;

class BlackListAddConfirmListener implements DialogInterface.OnClickListener {

	final BlackListActivity activity;
	private final InputDialogHelper dialogHelper;
	
	BlackListAddConfirmListener(BlackListActivity activity,InputDialogHelper dialogHelper) {
		this.activity = activity;
		this.dialogHelper = dialogHelper;
	}

	public void onClick(DialogInterface dialog, int which) {
		String number = dialogHelper.getSecondText();
		// A result above zero is taken as success: a toast is shown, and the adapter's cursor is
		// requeried so the new number appears in the list. Otherwise nothing is shown.
		if(0 < BlackListManager.addPhoneNumber(activity, number)){
			Toast toast = new Toast(activity);
			toast.makeText(activity, activity.getResources().getString(R.string.add_black_list_seccess), Toast.LENGTH_LONG).show();
			((BlackListAdapter)activity.listView.getAdapter()).getCursor().requery();
		}
	}
	
}
