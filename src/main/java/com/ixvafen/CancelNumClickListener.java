/*
 * Unlike the ok button, it neither calls the registered callback nor sets result 110 before
 * finishing.
 */
package com.ixvafen;

import android.view.View;

/**
 * Closes PhoneNumberList without picking.
 */
class CancelNumClickListener implements View.OnClickListener {
	final PhoneNumberList list;

	CancelNumClickListener(PhoneNumberList list) {
		this.list = list;
	}

	public void onClick(View v) {
		list.finish();
	}
}
