/*
 * Click handler whose only action is to finish the AboutSuperProductActivity it was created with.
 */
package ect.emessager.main.store.ui;

import android.view.View;

class SuperProductCloseListener implements View.OnClickListener {

	final AboutSuperProductActivity activity;

	SuperProductCloseListener(AboutSuperProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();

	}

}
