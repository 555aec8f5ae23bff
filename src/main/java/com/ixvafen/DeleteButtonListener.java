package com.ixvafen;

import android.view.View;

import ect.emessager.main.R;

/**
 * The delete icon shows the bottom panel with the ok button labelled delete; the checked calls
 * go when it is pressed.
 */
class DeleteButtonListener implements View.OnClickListener {
	final CallRecordsList records;

	DeleteButtonListener(CallRecordsList records) {
		this.records = records;
	}

	public void onClick(View v) {
		records.bottomPanel.setVisibility(View.VISIBLE);
		records.okButton.setText(records.getResources().getString(R.string.string_delete));
	}
}
