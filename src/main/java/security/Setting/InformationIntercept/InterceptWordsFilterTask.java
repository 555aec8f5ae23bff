/*
 * Runnable that rebuilds shownWords from allWords, keeping each Record whose key contains the
 * current search text, then refreshes the list.
 */
package security.Setting.InformationIntercept;

import java.util.ArrayList;

import security.Setting.data.Record;

class InterceptWordsFilterTask implements Runnable {
	final InterceptWords interceptWords;

	InterceptWordsFilterTask(final InterceptWords interceptwords) {
		interceptWords = interceptwords;
	}

	@Override
	public void run() {
		interceptWords.filteredWords = new ArrayList<Record>();
		final String key = interceptWords.searchEdit.getText().toString();
		for (int i = 0; i < interceptWords.allWords.size(); i++) {
			// Case-sensitive substring test, so an empty search text keeps every record.
			if (interceptWords.allWords.get(i).getKey().contains(key)) {
				interceptWords.filteredWords.add(interceptWords.allWords.get(i));
			}
		}
		interceptWords.shownWords = interceptWords.filteredWords;
		interceptWords.refreshList();
	}
}
