/*
 * Back button handler; finishing the activity leads to onDestroy, which closes the black-list
 * cursor.
 */
package com.ixvafen.BlackList;

import android.view.View;

class BlackListCloseListener implements View.OnClickListener {

	final BlackListActivity activity;
	
	BlackListCloseListener(BlackListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
	
}
