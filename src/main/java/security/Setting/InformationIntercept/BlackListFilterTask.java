/*
 * Runnable that first clears the current selection, then rebuilds visibleEntries from allEntries,
 * keeping each entry whose id or name contains the search text.
 */
package security.Setting.InformationIntercept;

import android.view.View;
import android.widget.CheckBox;

import ect.emessager.main.R;

import java.util.ArrayList;

import security.Setting.data.AccountInfo;

class BlackListFilterTask implements Runnable {
	final BlackList blackList;

	BlackListFilterTask(final BlackList blacklist) {
		blackList = blacklist;
	}

	@Override
	public void run() {

		// The selection is keyed by position, so it is cleared before the list changes under it.
		// This unchecking loop works the same way as the cancel button's.
		if (!blackList.entriesById.isEmpty()) {
			for (final int index : new ArrayList<Integer>(blackList.entriesById.keySet())) {
				blackList.filtering = false;
				final View row = blackList.blacklistView.getChildAt(index
						- blackList.blacklistView.getFirstVisiblePosition());
				if (row == null) {
					continue;
				}
				final CheckBox box = (CheckBox) row
						.findViewById(R.id.cbk_delete_blacklist_restoration);
				if (box.isChecked()) {
					box.setChecked(false);
				}
			}
			blackList.entriesById.clear();
		}
		blackList.searchResults = new ArrayList<AccountInfo>();
		final String key = blackList.searchEdit.getText().toString();
		for (int i = 0; i < blackList.allEntries.size(); i++) {
			// The match is a case-sensitive substring test. For example, key "138" keeps an entry
			// with id "13800001111" whatever its name, and an empty key keeps every entry.
			if (blackList.allEntries.get(i).getAccountId().contains(key)
					|| blackList.allEntries.get(i).getAccountName().contains(key)) {
				blackList.searchResults.add(blackList.allEntries.get(i));
			}
		}
		blackList.visibleEntries = blackList.searchResults;
		blackList.refreshAdapter();

	}
}
