/*
 * Delete button handler: shows the bottom panel and relabels its ok button to the delete string;
 * nothing is deleted until that button is pressed.
 */
package com.ixvafen.BlackList;

import android.view.View;

import ect.emessager.main.R;

class BlackListDeleteListener implements View.OnClickListener {

	final BlackListActivity activity;
	
	BlackListDeleteListener(BlackListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.bottomPanel.setVisibility(View.VISIBLE);
		activity.okButton.setText(activity.getResources().getString(R.string.string_delete));
	}
	
}
