/*
 * Auto-repeat step: while incrementing or decrementing is set, it moves the value by one and
 * reschedules itself after repeatDelay. Increment wins if both are set.
 */
package ect.emessager.main.ui;

class NumberPickerRepeater implements Runnable {
	final NumberPicker picker;
	NumberPickerRepeater(NumberPicker numberpicker) {
		picker = numberpicker;
	}
	public void run() {
		if (picker.incrementing) {
			picker.changeCurrent(1 + picker.value);
			picker.handler.postDelayed(this, picker.repeatDelay);
		} else if (picker.decrementing) {
			picker.changeCurrent(-1 + picker.value);
			picker.handler.postDelayed(this, picker.repeatDelay);
		}
	}
}
