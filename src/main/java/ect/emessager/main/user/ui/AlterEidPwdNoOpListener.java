/*
 * Click handler attached to AlterEidPwdActivity's confirm button; it keeps the activity reference,
 * and its onClick performs no action.
 */
package ect.emessager.main.user.ui;

import android.view.View;

class AlterEidPwdNoOpListener implements View.OnClickListener {

	AlterEidPwdNoOpListener(AlterEidPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
	}

	final AlterEidPwdActivity activity;
	
}
