/*
 * Dialog button handler that closes BlackList dialog 1 and then reopens dialog 0, taking the user
 * back to the first dialog.
 */
package security.Setting.InformationIntercept;

import android.content.DialogInterface;

class BlackListReshowListener implements DialogInterface.OnClickListener {
	final BlackList blackList;

	BlackListReshowListener(final BlackList blacklist) {
		blackList = blacklist;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		blackList.dismissDialog(1);
		blackList.showDialog(0);
	}
}
