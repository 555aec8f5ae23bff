/*
 * Row click handler for the call-type list. Choosing an unchecked row makes its value the
 * adapter's selection, then the list redraws.
 */
package com.ixvafen;

import android.view.View;
import android.widget.RadioButton;

class CallTypeItemClickListener implements View.OnClickListener {
	final CallTypeAdapter adapter;

	private final RadioButton radio;
	private final int position;

	CallTypeItemClickListener(CallTypeAdapter adapter, RadioButton rdb, int pos) {
		this.adapter = adapter;
		this.radio = rdb;
		this.position = pos;
	}

	@Override
	public void onClick(View v) {
		radio.setTag(position);
		// Clicking the row that is already checked leaves selectedType unchanged.
		if (!radio.isChecked()) {
			adapter.selectedType = adapter.choices[position];
		}

		adapter.notifyDataSetChanged();

	}

}
