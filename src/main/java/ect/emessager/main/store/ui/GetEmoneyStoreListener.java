/*
 * Click handler that starts StoreActivity from AboutGetEmoneyActivity with an explicit Intent,
 * without finishing the current screen.
 */
package ect.emessager.main.store.ui;

import android.content.Intent;
import android.view.View;

class GetEmoneyStoreListener implements View.OnClickListener {

	final AboutGetEmoneyActivity activity;

	GetEmoneyStoreListener(AboutGetEmoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent(activity, StoreActivity.class);
		activity.startActivity(intent);
	}

}
