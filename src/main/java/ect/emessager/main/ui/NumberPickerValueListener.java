/*
 * Callback given a picker's old and new value on a change.
 */
package ect.emessager.main.ui;

public interface NumberPickerValueListener {

    void onValueChange(NumberPicker picker, int oldVal, int newVal);
}
