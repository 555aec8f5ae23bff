/*
 * Handles any refresh message by notifying the adapter and dismissing the progress dialog,
 * whatever the message holds.
 */
package file.manager;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	
	final XPackageManager manager;
	
	RefreshHandler(XPackageManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void handleMessage(Message msg) {
		manager.adapter.notifyDataSetChanged();
		manager.progressDialog.dismiss();
	}

}
