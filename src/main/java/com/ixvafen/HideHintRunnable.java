/*
 * Hides ContactControl's bottom panel when run; since it changes a view, it must run on the UI
 * thread.
 */
package com.ixvafen;

import android.view.View;

class HideHintRunnable implements Runnable {
	final ContactControl control;

	HideHintRunnable(ContactControl control) {
		this.control = control;
	}

	@Override
	public void run() {
		control.bottomPanel.setVisibility(View.GONE);
	}
}
