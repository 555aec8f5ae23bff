package ect.emessager.main.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands the slide text typed into a BasicSlideEditorView to its listener; changes made from code
 * (suppressTextChange false) are not handed on.
 */
class SlideTextWatcher implements TextWatcher {
	final BasicSlideEditorView view;

	SlideTextWatcher(BasicSlideEditorView view) {
		this.view = view;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (view.suppressTextChange && view.listener != null) {
			view.listener.deliver(s.toString());
		}
	}

	public void afterTextChanged(Editable s) {
	}
}
