/*
 * On dialog confirm, deletes the named log from the ect_mms_log table through MessageLogDB, then
 * calls the manager's postAction with 0.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

import ect.emessager.main.db.MessageLogDB;

class ClearLogListener implements DialogInterface.OnClickListener {
	final MessageLogManager manager;
	String logName = null;
	public ClearLogListener(MessageLogManager manager,String logName){
		this.manager = manager;
		this.logName = logName;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		new MessageLogDB().delete(manager, "ect_mms_log", logName);
		manager.postAction(0);
	}

}
