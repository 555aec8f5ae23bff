/*
 * Dialog button handler whose only effect is to close the dialog it belongs to.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

class DismissDialogListener3 implements DialogInterface.OnClickListener
{
	
	
	DismissDialogListener3 (EctFunctionList list)
	 {
		 
	 }

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}

}
