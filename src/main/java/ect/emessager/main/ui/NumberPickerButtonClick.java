/*
 * Handles taps on the picker's increment and decrement buttons.
 */
package ect.emessager.main.ui;

import android.view.View;

import ect.emessager.main.R;

class NumberPickerButtonClick implements View.OnClickListener {
	final NumberPicker picker;
	NumberPickerButtonClick(NumberPicker numberpicker) {
		picker = numberpicker;
	}
	public void onClick(View view) {
		// Committing the typed text first makes it the base for the one-step change below.
		picker.commitInput(picker.inputText);
		if (!picker.inputText.hasFocus())
			picker.inputText.requestFocus();
		// Any other view id only commits the text and takes focus.
		if (R.id.increment == view.getId())
			picker.changeCurrent(1 + picker.value);
		else if (R.id.decrement == view.getId())
			picker.changeCurrent(-1 + picker.value);
	}
}
