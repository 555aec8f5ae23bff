package com.ixvafen;

import android.os.CountDownTimer;

/**
 * ContactControl's search delay: SearchTextWatcher restarts it on every edit, and when typing
 * pauses for half a second it posts the search task.
 */
class SearchTimer extends CountDownTimer {
	final ContactControl control;

	SearchTimer(ContactControl control) {
		super(500L, 500L);
		this.control = control;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		control.uiHandler.post(control.searchTask);
	}
}
