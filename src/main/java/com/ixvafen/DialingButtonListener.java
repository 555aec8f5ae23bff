/*
 * Fires the dial action without a number, so the dialer opens empty while the call log screen
 * stays underneath.
 */
package com.ixvafen;

import android.content.Intent;
import android.view.View;

/**
 * Opens the phone's dialer.
 */
class DialingButtonListener implements View.OnClickListener {
	final CallRecordsList records;

	DialingButtonListener(CallRecordsList records) {
		this.records = records;
	}

	public void onClick(View v) {
		records.startActivity(new Intent(Intent.ACTION_DIAL));
	}
}
