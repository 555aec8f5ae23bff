/*
 * Radio-button click handler for the call-type list. Unlike the row handler, it always takes the
 * clicked value, then redraws so the other rows uncheck.
 */
package com.ixvafen;

import android.view.View;
import android.widget.RadioButton;

class CallTypeRadioClickListener implements View.OnClickListener {
	final CallTypeAdapter adapter;
	private final RadioButton radio;
	private final int position;

	CallTypeRadioClickListener(CallTypeAdapter adapter, RadioButton radio,
			int position) {
		this.adapter = adapter;
		this.radio = radio;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		radio.setTag(position);
		adapter.selectedType = adapter.choices[position];
		adapter.notifyDataSetChanged();
	}

}
