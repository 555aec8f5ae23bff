/*
 * Dialog button handler with an empty onClick, so pressing it changes no list, selection or dialog
 * state here.
 */
package security.Setting.InformationIntercept;

import android.content.DialogInterface;

class BlackListNoOpListener implements DialogInterface.OnClickListener {
	final BlackList blackList;

	BlackListNoOpListener(final BlackList blacklist) {
		blackList = blacklist;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {

	}
}
