/*
 * Dialog button handler that opens BlackList dialog 0, the same dialog the input button opens.
 */
package security.Setting.InformationIntercept;

import android.content.DialogInterface;

class BlackListAddListener implements DialogInterface.OnClickListener {
	final BlackList blackList;

	BlackListAddListener(final BlackList blacklist) {
		blackList = blacklist;
	}

	@Override
	public void onClick(final DialogInterface dialog,
			final int which) {
		blackList.showDialog(0);
	}
}
