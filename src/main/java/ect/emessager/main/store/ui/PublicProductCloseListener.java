/*
 * Click handler whose only action is to finish the AboutPublicProductActivity it was created with.
 */
package ect.emessager.main.store.ui;

import android.view.View;

class PublicProductCloseListener implements View.OnClickListener {

	final AboutPublicProductActivity activity;

	PublicProductCloseListener(AboutPublicProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();

	}

}
