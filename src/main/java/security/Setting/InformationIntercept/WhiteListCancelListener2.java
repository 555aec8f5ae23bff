/*
 * Dialog button handler that dismisses WhiteList dialog 0, the dialog WhiteListChoiceListener also
 * dismisses after a choice.
 */
package security.Setting.InformationIntercept;

import android.content.DialogInterface;

class WhiteListCancelListener2 implements DialogInterface.OnClickListener {

	final WhiteList whiteList;

	WhiteListCancelListener2(final WhiteList whitelist) {
		whiteList = whitelist;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		whiteList.dismissDialog(0);
	}
}
