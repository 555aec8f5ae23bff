/*
 * Handles a choice in WhiteList dialog 0: item 0 opens dialog 1, item 1 opens dialog 2, and dialog
 * 0 is dismissed afterwards in every case.
 */
package security.Setting.InformationIntercept;

import android.content.DialogInterface;

class WhiteListChoiceListener implements DialogInterface.OnClickListener {
	final WhiteList whiteList;

	WhiteListChoiceListener(final WhiteList whitelist) {
		whiteList = whitelist;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		switch (which) {
		case 0: {
			whiteList.showDialog(1);
			break;
		}
		case 1: {
			whiteList.showDialog(2);
		}
		}
		whiteList.dismissDialog(0);
	}
}
