package com.ixvafen;

/**
 * Reloads the call log screen from its source: the black list's log in mode 3, else the log of
 * the current box.
 */
class RefreshRunnable implements Runnable {
	final CallRecordsList records;

	RefreshRunnable(CallRecordsList records) {
		this.records = records;
	}

	public void run() {
		if (records.mode == 3) {
			records.loadCallLogByType(null, null, 3);
		} else {
			records.loadCallLog("type is not null ", null);
		}
	}
}
