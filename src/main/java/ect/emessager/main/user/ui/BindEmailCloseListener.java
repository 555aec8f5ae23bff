/*
 * Cancel-button handler for BindEmailActivity; it finishes the activity given to its constructor
 * without reading or saving any input.
 */
package ect.emessager.main.user.ui;

import android.view.View;

class BindEmailCloseListener implements View.OnClickListener {

	BindEmailCloseListener(BindEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

	final BindEmailActivity activity;
	
}
