/*
 * Reacts to changes in the search text. Empty text hides the clear button and shows every word;
 * any other text shows the button and schedules filterTask on the handler.
 */
package security.Setting.InformationIntercept;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;

import security.Setting.data.Record;

class InterceptWordsTextWatcher implements TextWatcher {
	final InterceptWords interceptWords;

	InterceptWordsTextWatcher(final InterceptWords interceptwords) {
		interceptWords = interceptwords;
	}

	@Override
	public void afterTextChanged(final Editable s) {

	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {

	}

	@Override
	public void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
		if (s.length() == 0) {
			interceptWords.btnClearSearch.setVisibility(View.INVISIBLE);
			interceptWords.shownWords = (ArrayList<Record>) interceptWords.allWords.clone();
			interceptWords.refreshList();
		} else {
			interceptWords.btnClearSearch.setVisibility(View.VISIBLE);
			// Pending runs are removed first, so several changes queued before the handler runs
			// lead to one filter pass, which reads the latest text.
			interceptWords.handler.removeCallbacks(interceptWords.filterTask);
			interceptWords.handler.post(interceptWords.filterTask);
		}
	}
}
