/*
 * Opens StoreActivity when a view in AboutConsumeEmoneyActivity is clicked, using that activity to
 * build the intent and launch it.
 */
package ect.emessager.main.store.ui;

import android.content.Intent;
import android.view.View;

class StartStoreClickListener implements View.OnClickListener {
		final AboutConsumeEmoneyActivity activity;

		StartStoreClickListener(AboutConsumeEmoneyActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(activity, StoreActivity.class);
			activity.startActivity(intent);
		}
	}
