/*
 * Starts auto-repeat on a long press of increment or decrement by setting the matching flag and
 * posting the picker's repeater to its handler.
 */
package ect.emessager.main.ui;

import android.view.View;

import ect.emessager.main.R;

class NumberPickerLongClick implements android.view.View.OnLongClickListener {

	final NumberPicker picker;

	NumberPickerLongClick(NumberPicker numberpicker) {
		super();
		picker = numberpicker;
	}

	public boolean onLongClick(View view) {
		picker.inputText.clearFocus();
		if(R.id.increment == view.getId()) {
			picker.incrementing = true;
			picker.handler.post(picker.repeater);			
		} else if(R.id.decrement == view.getId()) {
			picker.decrementing = true;
			picker.handler.post(picker.repeater);
		}
		// Returning true for any view consumes the long press, so no ordinary click follows on
		// release.
		return true;
	}
}
