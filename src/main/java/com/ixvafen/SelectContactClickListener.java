package com.ixvafen;

import android.content.Intent;
import android.view.View;

/**
 * Opens the contact picker; it answers 111 with the picked numbers under "totalnum".
 */
class SelectContactClickListener implements View.OnClickListener {
	final SmsHack activity;

	SelectContactClickListener(SmsHack activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, ContactControl.class);
		activity.startActivityForResult(intent, 111);
	}
}
