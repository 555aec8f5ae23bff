/*
 * Item click handler for the product list that stores the tapped position in StoreActivity's
 * static selectedIndex and marks the list selected.
 */
package ect.emessager.main.store.ui;

import android.view.View;
import android.widget.AdapterView;

class StoreItemClickListener implements AdapterView.OnItemClickListener {

	final StoreActivity activity;

	StoreItemClickListener(StoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View v, int position, long id) {
		StoreActivity.selectedIndex = position;
		activity.productList.setSelected(true);

	}

}
