/*
 * Negative-button handler for the resend-password dialog built in PrivateEntryClickListener; it
 * only dismisses that dialog.
 */
package security.Setting.Activity;

import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnClickListener {
	final PrivateEntryClickListener dialogListener;

	CancelDismissListener(PrivateEntryClickListener listener) {
		this.dialogListener = listener;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
