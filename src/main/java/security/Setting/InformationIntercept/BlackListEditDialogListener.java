/*
 * Handles a choice in BlackList dialog 0: item 0 opens dialog 1, item 1 opens dialog 2, and dialog
 * 0 is then dismissed.
 */
package security.Setting.InformationIntercept;

import android.content.DialogInterface;
import android.widget.EditText;

class BlackListEditDialogListener implements DialogInterface.OnClickListener {

	final BlackList blackList;

	BlackListEditDialogListener(final BlackList blacklist) {
		blackList = blacklist;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		switch (which) {
		case 0: {
			if (blackList.dialogLayout != null) {
				final EditText cachedEdit = (EditText) blackList.dialogLayout
						.getChildAt(0);
				// Extra fields added earlier are dropped, and the first field is cleared and put
				// back. This requires the layout to hold at least one child.
				blackList.dialogLayout.removeAllViews();
				cachedEdit.setText("");
				blackList.dialogLayout.addView(cachedEdit);
			}
			blackList.showDialog(1);
			break;
		}
		case 1: {
			blackList.showDialog(2);
			break;
		}
		}
		blackList.dismissDialog(0);
	}
}
