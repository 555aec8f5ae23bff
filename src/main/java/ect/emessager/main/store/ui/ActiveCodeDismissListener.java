/*
 * Dialog button handler that passes the active-code activity to NetworkUtil.openWirelessSettings
 * and then sets its result to RESULT_OK without finishing it.
 */
package ect.emessager.main.store.ui;

import android.app.Activity;
import android.content.DialogInterface;

import ect.emessager.network.NetworkUtil;

class ActiveCodeDismissListener implements DialogInterface.OnClickListener {

	final InputActiveCodeActivity activity;

	ActiveCodeDismissListener(InputActiveCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		NetworkUtil.openWirelessSettings(activity);
		activity.setResult(Activity.RESULT_OK);
	}

}
