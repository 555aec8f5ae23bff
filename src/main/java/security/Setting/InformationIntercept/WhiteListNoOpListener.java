/*
 * Dialog button handler with an empty onClick, so pressing it changes no list, selection or dialog
 * state here.
 */
package security.Setting.InformationIntercept;

import android.content.DialogInterface;

class WhiteListNoOpListener implements DialogInterface.OnClickListener {
	final WhiteList whiteList;

	WhiteListNoOpListener(final WhiteList whitelist) {
		whiteList = whitelist;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {

	}
}
