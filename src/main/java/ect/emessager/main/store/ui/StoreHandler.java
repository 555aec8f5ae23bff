/*
 * Message handler for StoreActivity. StoreQueryTask sends message 0 with the pay bundle as its
 * data. Message 1 shows dialog 1, and other what values are ignored.
 */
package ect.emessager.main.store.ui;

import android.os.Handler;
import android.os.Message;

class StoreHandler extends Handler {

	final StoreActivity activity;

	StoreHandler(StoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// close the loading dialog and open the pay screen
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
				// Clearing the field lets a repeated message 0 skip the dismiss and still open the
				// pay screen.
				activity.loadingDialog = null;
			}
			activity.startPayActivity(msg.getData());
			break;
		case 1:
			activity.showDialog(1);
			break;
		}
	}

}
