package com.ixvafen;

import android.view.View;

/**
 * Shows or hides the search box of the call log screen.
 */
class SearchButtonListener implements View.OnClickListener {
	final CallRecordsList records;

	SearchButtonListener(CallRecordsList records) {
		this.records = records;
	}

	public void onClick(View v) {
		if (records.searchEdit.getVisibility() == View.VISIBLE) {
			records.searchEdit.setVisibility(View.GONE);
		} else {
			records.searchEdit.setVisibility(View.VISIBLE);
		}
	}
}
