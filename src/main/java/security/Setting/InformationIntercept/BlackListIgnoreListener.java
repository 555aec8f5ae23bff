/*
 * Dialog button handler whose onClick does no work, so a press leaves every list, selection and
 * dialog as it was.
 */
package security.Setting.InformationIntercept;

import android.content.DialogInterface;

class BlackListIgnoreListener implements DialogInterface.OnClickListener {
	final BlackList blackList;

	BlackListIgnoreListener(final BlackList blacklist) {
		blackList = blacklist;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {

	}
}
