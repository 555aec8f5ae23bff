/*
 * Click handler that starts StoreActivity from AboutGetEmoneyRecordActivity with an explicit
 * Intent, without finishing the record screen.
 */
package ect.emessager.main.store.ui;

import android.content.Intent;
import android.view.View;

class GetEmoneyRecordStoreListener implements View.OnClickListener {

	final AboutGetEmoneyRecordActivity activity;

	GetEmoneyRecordStoreListener(AboutGetEmoneyRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent(activity, StoreActivity.class);
		activity.startActivity(intent);

	}

}
