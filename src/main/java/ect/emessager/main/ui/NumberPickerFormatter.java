/*
 * Turns a picker's integer value into the text shown for it.
 */
package ect.emessager.main.ui;

public interface NumberPickerFormatter {
	public abstract String format(int i);
}
