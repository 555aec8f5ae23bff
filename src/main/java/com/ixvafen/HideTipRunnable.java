/*
 * Sets ContactControl's bottom panel to GONE when run; as a view change, it belongs on the UI
 * thread.
 */
package com.ixvafen;

import android.view.View;

class HideTipRunnable implements Runnable {
	final ContactControl control;

	HideTipRunnable(ContactControl control) {
		this.control = control;
	}

	@Override
	public void run() {
		control.bottomPanel.setVisibility(View.GONE);
	}
}
