/*
 * Sets no result before finishing, so no "phone" extra reaches the caller, unlike the ok button.
 */
package com.ixvafen;

import android.view.View;

/**
 * Closes SelectNumberEditActivity without a choice.
 */
class SelectCancelListener implements View.OnClickListener {
	final SelectNumberEditActivity activity;

	SelectCancelListener(SelectNumberEditActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
