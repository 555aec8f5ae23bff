/*
 * Click handler whose only action is to finish the AboutFreeProductActivity it was created with.
 */
package ect.emessager.main.store.ui;

import android.view.View;

class FreeProductCloseListener implements View.OnClickListener {

	final AboutFreeProductActivity activity;

	FreeProductCloseListener(AboutFreeProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
