/*
 * Click handler that opens StoreActivity from any Activity it is given, using an explicit Intent
 * set with setClass.
 */
package ect.emessager.main.store.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ProductStoreListener implements View.OnClickListener {

	final Activity activity;

	ProductStoreListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent();
		intent.setClass(activity, StoreActivity.class);
        activity.startActivity(intent);

	}

}
