/*
 * Dialog button handler that closes BlackList dialog 2 and then reopens dialog 0, taking the user
 * back to the first dialog.
 */
package security.Setting.InformationIntercept;

import android.content.DialogInterface;

class BlackListDismissAndShowListener implements DialogInterface.OnClickListener {
	final BlackList blackList;

	BlackListDismissAndShowListener(final BlackList blacklist) {
		blackList = blacklist;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		blackList.dismissDialog(2);
		blackList.showDialog(0);
	}
}
