/*
 * Negative-button handler for the password-saved dialog in PrivateEntryClickListener; it only
 * dismisses the dialog and leaves the activity open.
 */
package security.Setting.Activity;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	final PrivateEntryClickListener dialogListener;

	DismissListener(PrivateEntryClickListener listener) {
		this.dialogListener = listener;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
