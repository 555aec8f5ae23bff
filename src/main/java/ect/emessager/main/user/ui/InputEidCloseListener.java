/*
 * Cancel-button handler for InputEidActivity; it closes the screen by finishing that activity.
 */
package ect.emessager.main.user.ui;

import android.view.View;

class InputEidCloseListener implements View.OnClickListener {

	InputEidCloseListener(InputEidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

	final InputEidActivity activity;
	
}
