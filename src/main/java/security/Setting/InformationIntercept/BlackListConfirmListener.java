/*
 * Turns each non-empty field in the BlackList's dialogLayout into a new AccountInfo, adds it to
 * both allEntries and visibleEntries, then refreshes the list.
 */
package security.Setting.InformationIntercept;

import android.content.DialogInterface;
import android.widget.EditText;

import java.util.ArrayList;

import security.Setting.data.AccountInfo;

class BlackListConfirmListener implements DialogInterface.OnClickListener {
	final BlackList blackList;

	BlackListConfirmListener(final BlackList blacklist) {
		blackList = blacklist;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		final ArrayList<AccountInfo> arr = new ArrayList<AccountInfo>();
		for (int i = 0; i < blackList.dialogLayout.getChildCount(); i++) {
			// Every child of dialogLayout is cast to EditText, so the layout must hold only such
			// fields.
			final String text = ((EditText) blackList.dialogLayout.getChildAt(i))
					.getText().toString();
			if (!"".equals(text)) {

				final AccountInfo accountInfo = new AccountInfo();
				// Each entry gets a fresh key from generateId, an empty name and the typed number
				// as its id.
				accountInfo.setAccountKey(blackList.generateId());
				accountInfo.setAccountName("");
				accountInfo.setAccountId(text);
				blackList.visibleEntries.add(accountInfo);
				blackList.allEntries.add(accountInfo);
				arr.add(accountInfo);
			}
		}
		blackList.refreshAdapter();
	}
}
