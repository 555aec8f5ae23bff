/*
 * Negative-button handler for the add dialog; onClick does nothing and stores only the activity
 * reference.
 */
package com.ixvafen.BlackList;

import android.content.DialogInterface;

class BlackListAddCancelListener implements DialogInterface.OnClickListener {
	
	final BlackListActivity activity;
	
	BlackListAddCancelListener(BlackListActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		
	}
	
}
