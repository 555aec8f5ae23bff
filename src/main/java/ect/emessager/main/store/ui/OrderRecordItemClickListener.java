/*
 * Item click handler for the purchase record list that loads the tapped order from the local
 * database and opens its details.
 */
package ect.emessager.main.store.ui;

import android.view.View;
import android.widget.AdapterView;

import ect.emessager.main.store.bean.ConsumeOrder;
import ect.emessager.main.user.db.USQLiteOption;

class OrderRecordItemClickListener implements AdapterView.OnItemClickListener {

	final AboutConsumeOrderRecordActivity activity;

	OrderRecordItemClickListener(AboutConsumeOrderRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View v, int p, long id) {
		// The list position is 0-based, so p + 1 is queried; the first row asks for order 1. A
		// null result opens nothing.
		ConsumeOrder orderDetails = USQLiteOption.queryConsumeOrder(activity.context, p + 1);
		if (orderDetails != null) {
			activity.openDetails(orderDetails);
		}

	}

}
