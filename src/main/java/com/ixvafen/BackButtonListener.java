package com.ixvafen;

import android.view.View;

/**
 * The back arrow of the black list's call log closes the screen.
 */
class BackButtonListener implements View.OnClickListener {
	final CallRecordsList records;

	BackButtonListener(CallRecordsList records) {
		this.records = records;
	}

	public void onClick(View v) {
		records.finish();
	}
}
