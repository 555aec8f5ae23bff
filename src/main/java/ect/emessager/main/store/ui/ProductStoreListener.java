package ect.emessager.main.store.ui;

import android.content.Intent;
import android.view.View;

class ProductStoreListener implements View.OnClickListener {

	final AboutProductActivity activity;

	ProductStoreListener(AboutProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent();
		// Targets StoreActivity through the activity's context field for every click.
		intent.setClass(activity.context, StoreActivity.class);
        activity.startActivity(intent);

	}

}
