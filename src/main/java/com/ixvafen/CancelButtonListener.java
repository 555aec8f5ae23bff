package com.ixvafen;

import android.view.View;

/**
 * Drops the checked calls and hides the bottom panel.
 */
class CancelButtonListener implements View.OnClickListener {
	final CallRecordsList records;

	CancelButtonListener(CallRecordsList records) {
		this.records = records;
	}

	public void onClick(View v) {
		CallSelectionManager.getInstance().clear();
		records.setBottomPanelVisible(false);
		records.refresh();
	}
}
