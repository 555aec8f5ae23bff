/*
 * Click handler whose only action is to finish the AboutEliteProductActivity it was created with.
 */
package ect.emessager.main.store.ui;

import android.view.View;

class EliteProductCloseListener implements View.OnClickListener {

	final AboutEliteProductActivity activity;

	EliteProductCloseListener(AboutEliteProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
