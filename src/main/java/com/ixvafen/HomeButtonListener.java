package com.ixvafen;

import android.view.View;

import ect.emessager.main.ui.ConversationList;

/**
 * The home icon of the call log screen goes back to the conversation list.
 */
class HomeButtonListener implements View.OnClickListener {
	final CallRecordsList records;

	HomeButtonListener(CallRecordsList records) {
		this.records = records;
	}

	public void onClick(View v) {
		ConversationList.open(records);
	}
}
