/*
 * Click handler on the store navigation screen that starts StoreActivity with an explicit Intent,
 * leaving the navigation screen open.
 */
package ect.emessager.main.store.ui;

import android.content.Intent;
import android.view.View;

class StoreNaviClickListener implements View.OnClickListener {

	final StoreNaviActivity activity;

	StoreNaviClickListener(StoreNaviActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, StoreActivity.class);
		activity.startActivity(intent);

	}

}
