/*
 * Dialog button handler that dismisses WhiteList dialog 2, one of the two dialogs
 * WhiteListChoiceListener can open.
 */
package security.Setting.InformationIntercept;

import android.content.DialogInterface;

class WhiteListDismissSecondListener implements DialogInterface.OnClickListener {
	final WhiteList whiteList;

	WhiteListDismissSecondListener(final WhiteList whitelist) {
		whiteList = whitelist;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		whiteList.dismissDialog(2);
	}
}
