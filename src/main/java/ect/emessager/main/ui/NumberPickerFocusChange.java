/*
 * Commits the picker field's typed text through commitInput when the field loses focus; gaining
 * focus does nothing.
 */
package ect.emessager.main.ui;

import android.view.View;

class NumberPickerFocusChange implements android.view.View.OnFocusChangeListener {
	final NumberPicker picker;
	NumberPickerFocusChange(NumberPicker numberpicker) {
		picker = numberpicker;
	}
	
	public void onFocusChange(View view, boolean flag) {
		if (!flag)
			picker.commitInput(view);
	}
}
