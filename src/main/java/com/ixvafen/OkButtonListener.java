package com.ixvafen;

import android.provider.CallLog;
import android.view.View;

import com.ixvafen.BlackList.CallLogDao;

import ect.emessager.main.ui.ConversationList;

/**
 * Deletes the checked calls: from the black list's log in mode 3, else from the log of the
 * current box (system log or the private box's log). Then the checks are cleared and the list
 * reloads.
 */
class OkButtonListener implements View.OnClickListener {
	final CallRecordsList records;

	OkButtonListener(CallRecordsList records) {
		this.records = records;
	}

	public void onClick(View v) {
		for (Long id : CallSelectionManager.getInstance().getSelectedIds()) {
			if (records.mode == 3) {
				CallLogDao.deleteCall(records, id);
			} else if (ConversationList.getBoxType() == 0) {
				records.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + " = ?",
						new String[] { String.valueOf(id) });
			} else {
				CallLogDatabase.deleteCall(records, id);
			}
		}
		CallSelectionManager.getInstance().clear();
		records.setBottomPanelVisible(false);
		records.refresh();
	}
}
