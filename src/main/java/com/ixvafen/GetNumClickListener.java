package com.ixvafen;

import android.content.Intent;
import android.view.View;

/**
 * Hands the picked numbers back: to the registered callback, and as result 110 with the list
 * under "phonelist". Then PhoneNumberList closes.
 */
class GetNumClickListener implements View.OnClickListener {
	final PhoneNumberList list;

	GetNumClickListener(PhoneNumberList list) {
		this.list = list;
	}

	public void onClick(View v) {
		if (PhoneNumberList.callback != null) {
			PhoneNumberList.callback.onNumbersPicked(list.numbers);
		}
		Intent intent = new Intent();
		intent.putStringArrayListExtra("phonelist", list.numbers);
		list.setResult(110, intent);
		list.finish();
	}
}
