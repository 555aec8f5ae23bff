/*
 * Handles the BlackList screen's buttons. Input opens dialog 0, delete removes the selected
 * entries, cancel clears the selection, and clear-search empties the search box and shows every
 * entry again.
 */
package security.Setting.InformationIntercept;

import android.view.View;
import android.widget.CheckBox;

import ect.emessager.main.R;

import java.util.ArrayList;

import security.Setting.data.AccountInfo;

class BlackListClickListener implements View.OnClickListener {

	final BlackList blackList;

	BlackListClickListener(final BlackList blacklist) {
		blackList = blacklist;
	}

	@Override
	public void onClick(final View v) {
		if (v == blackList.inputBlacklistButton) {
			blackList.showDialog(0);
		} else if (v == blackList.deleteButton) {
			if (!blackList.entriesById.isEmpty()) {
				// Each selected AccountInfo is removed from both lists, because visibleEntries can
				// be a separate list from allEntries after a search or a clone.
				for (final int id : blackList.entriesById.keySet()) {
					blackList.allEntries.remove(blackList.entriesById.get(id));
					blackList.visibleEntries.remove(blackList.entriesById.get(id));
				}
				blackList.entriesById.clear();
				if (blackList.entriesById.isEmpty()
						&& blackList.buttonsLayout.getVisibility() == View.VISIBLE) {
					blackList.buttonsLayout.setVisibility(View.GONE);
				}
				blackList.refreshAdapter();
			}
		} else if (v == blackList.cancelButton) {
			// filtering is cleared before each uncheck so the row's listener removes that key from
			// entriesById. Iterating over a copy of the keys keeps that removal from disturbing
			// the loop.
			for (final int index : new ArrayList<Integer>(blackList.entriesById.keySet())) {
				blackList.filtering = false;
				// Child views exist only for on-screen rows. With first visible position 5,
				// selected position 7 maps to child 2, and rows that are off screen come back null
				// and are skipped.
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
			if (blackList.buttonsLayout.getVisibility() == View.VISIBLE) {
				blackList.buttonsLayout.setVisibility(View.GONE);
			}
		} else if (v == blackList.clearSearchButton) {
			// INVISIBLE, so the button keeps its layout space.
			blackList.clearSearchButton.setVisibility(View.INVISIBLE);
			blackList.searchEdit.setText("");
			blackList.visibleEntries = (ArrayList<AccountInfo>) blackList.allEntries.clone();
			blackList.refreshAdapter();
		}

	}

}
