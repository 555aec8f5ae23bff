package com.ixvafen;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back on the number list hands the picked numbers back, as the ok button does.
 */
class NumberKeyListener2 implements View.OnKeyListener {
	final PhoneNumberList list;

	NumberKeyListener2(PhoneNumberList list) {
		this.list = list;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			new GetNumClickListener(list).onClick(v);
			return true;
		}
		return false;
	}
}
