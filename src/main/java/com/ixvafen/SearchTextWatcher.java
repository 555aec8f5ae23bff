package com.ixvafen;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches ContactControl's search box: every edit restarts the search timer, so the search runs
 * once typing pauses.
 */
class SearchTextWatcher implements TextWatcher {
	final ContactControl control;

	SearchTextWatcher(ContactControl control) {
		this.control = control;
	}

	SearchTextWatcher(SearchKeyListener listener) {
		this(listener.control);
	}

	public void afterTextChanged(Editable s) {
		control.searchTimer.cancel();
		control.searchTimer.start();
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int before, int start, int count) {
	}
}
