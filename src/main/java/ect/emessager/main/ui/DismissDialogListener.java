/*
 * Dialog button handler that dismisses the dialog it belongs to; CallButtonListener uses it as the
 * cancel button of the multi-recipient call list.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener{
	final CallButtonListener callButtonListener;
	
	DismissDialogListener(CallButtonListener callbuttonlistener)
	{
		super();
		this.callButtonListener = callbuttonlistener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
