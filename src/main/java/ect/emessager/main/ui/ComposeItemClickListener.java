/*
 * On a click in the list, moves focus to the message text field when exactly one recipient is
 * entered, unless a full-screen input method is showing.
 */
package ect.emessager.main.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class ComposeItemClickListener implements AdapterView.OnItemClickListener {
	final ComposeMessageActivity activity;

	ComposeItemClickListener(ComposeMessageActivity composemessageactivity) {
		activity = composemessageactivity;
	}

	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		if (activity.recipientsEditor.getRecipientCount() == 1) {
			// "input_method" is the value of Context.INPUT_METHOD_SERVICE. A null manager counts
			// as not full-screen, so focus still moves.
			InputMethodManager inputmethodmanager = (InputMethodManager) activity.getSystemService("input_method");
			if (inputmethodmanager == null || !inputmethodmanager.isFullscreenMode()) {
				activity.textEditor.requestFocus();
			}
		}
	}
}
