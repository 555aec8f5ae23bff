package com.ixvafen;

import android.content.Intent;
import android.view.View;

import ect.emessager.main.ui.ConversationList;

/**
 * The box button (message box or private box, after the current box) opens that box's
 * conversation list.
 */
class VisibleBoxButtonListener implements View.OnClickListener {
	final CallRecordsList records;

	VisibleBoxButtonListener(CallRecordsList records) {
		this.records = records;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(records, ConversationList.class);
		records.startActivity(intent);
	}
}
