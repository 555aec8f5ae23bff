/*
 * Only the latest tap is kept; SelectOkListener reads that row's "shownum" when the stored
 * position is zero or more.
 */
package com.ixvafen;

import android.view.View;
import android.widget.AdapterView;

/**
 * Remembers the tapped number of SelectNumberEditActivity.
 */
class SelectItemListener implements AdapterView.OnItemClickListener {
	final SelectNumberEditActivity activity;

	SelectItemListener(SelectNumberEditActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedPosition = position;
	}
}
