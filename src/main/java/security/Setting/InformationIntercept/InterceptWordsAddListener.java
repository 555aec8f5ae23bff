/*
 * Dialog button handler that adds the text of wordEdit as a new word when it is not empty. Text
 * made only of spaces still counts as non-empty.
 */
package security.Setting.InformationIntercept;

import android.content.DialogInterface;

class InterceptWordsAddListener implements DialogInterface.OnClickListener {
	final InterceptWords interceptWords;

	InterceptWordsAddListener(final InterceptWords interceptwords) {
		interceptWords = interceptwords;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		if (!"".equals(interceptWords.wordEdit.getText().toString())) {
			interceptWords.addWord(interceptWords.wordEdit.getText().toString());
		}
	}
}
