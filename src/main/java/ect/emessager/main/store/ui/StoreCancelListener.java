/*
 * Dialog button handler that calls cancel on StoreActivity's confirmDialog, whatever button index
 * is passed.
 */
package ect.emessager.main.store.ui;

import android.content.DialogInterface;

class StoreCancelListener implements DialogInterface.OnClickListener {

	final StoreActivity activity;

	StoreCancelListener(StoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.confirmDialog.cancel();

	}

}
