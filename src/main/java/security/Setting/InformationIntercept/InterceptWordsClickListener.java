/*
 * Handles two buttons. New-word clears any existing word field and opens dialog 1; clear-search
 * empties the search box and shows every word again.
 */
package security.Setting.InformationIntercept;

import android.view.View;

import java.util.ArrayList;

import security.Setting.data.Record;

class InterceptWordsClickListener implements View.OnClickListener {
	final InterceptWords interceptWords;

	InterceptWordsClickListener(final InterceptWords interceptwords) {
		interceptWords = interceptwords;
	}

	@Override
	public void onClick(final View v) {
		if (v == interceptWords.btnNew) {
			if (interceptWords.wordEdit != null) {
				interceptWords.wordEdit.setText("");
			}
			interceptWords.showDialog(1);
		} else if (v == interceptWords.btnClearSearch) {
			interceptWords.searchEdit.setText("");
			interceptWords.btnClearSearch.setVisibility(View.INVISIBLE);
			// A shallow clone, so later filtering replaces shownWords without changing allWords.
			interceptWords.shownWords = (ArrayList<Record>) interceptWords.allWords.clone();
			interceptWords.refreshList();
		}
	}
}
