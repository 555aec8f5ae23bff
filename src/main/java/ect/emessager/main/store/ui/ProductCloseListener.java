/*
 * Click handler whose only action is to finish the AboutProductActivity it was created with.
 */
package ect.emessager.main.store.ui;

import android.view.View;

class ProductCloseListener implements View.OnClickListener {

	final AboutProductActivity activity;

	ProductCloseListener(AboutProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();

	}

}
