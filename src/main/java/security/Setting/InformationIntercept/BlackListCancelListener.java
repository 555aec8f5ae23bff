/*
 * Dialog button handler whose onClick does no work, so a press changes no list, selection or
 * dialog state here.
 */
package security.Setting.InformationIntercept;

import android.content.DialogInterface;

class BlackListCancelListener implements DialogInterface.OnClickListener {
	final BlackList blackList;

	BlackListCancelListener(final BlackList blacklist) {
		blackList = blacklist;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {

	}
}
