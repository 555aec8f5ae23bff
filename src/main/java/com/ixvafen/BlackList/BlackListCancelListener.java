/*
 * Cancel button of the bottom panel: hides the panel without deleting anything and leaves
 * selectedIds as it was.
 */
package com.ixvafen.BlackList;

import android.view.View;

class BlackListCancelListener implements View.OnClickListener {

	final BlackListActivity activity;
	
	BlackListCancelListener(BlackListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.bottomPanel.setVisibility(View.GONE);
	}
	
}
