/*
 * Dialog button handler that only dismisses its dialog; the register prompt uses it for the later
 * button.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

class DismissDialogListener4 implements DialogInterface.OnClickListener {
	final RegisterDialogHandler owner;
	DismissDialogListener4(RegisterDialogHandler owner) { this.owner = owner; }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
