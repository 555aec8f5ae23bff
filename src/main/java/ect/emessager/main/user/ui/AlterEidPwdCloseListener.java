/*
 * Cancel-button handler for AlterEidPwdActivity; clicking finishes the activity given to the
 * constructor and closes the screen.
 */
package ect.emessager.main.user.ui;

import android.view.View;

class AlterEidPwdCloseListener implements View.OnClickListener {

	AlterEidPwdCloseListener(AlterEidPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

	final AlterEidPwdActivity activity;
	
}
