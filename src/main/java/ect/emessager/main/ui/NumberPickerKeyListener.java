/*
 * Key listener for the picker's field that limits typing to NumberPicker.acceptedChars and rejects
 * any edit whose resulting text parseValue reads as greater than maxValue.
 */
package ect.emessager.main.ui;

import android.text.Spanned;
import android.text.method.NumberKeyListener;

class NumberPickerKeyListener extends NumberKeyListener {
	final NumberPicker picker;

	NumberPickerKeyListener(NumberPicker numberpicker) {
		super();
		picker = numberpicker;
	}

	protected char[] getAcceptedChars() {
		return NumberPicker.acceptedChars;
	}

	public CharSequence filter(CharSequence charsequence, int i, int j, Spanned spanned, int k, int l) {
		CharSequence charsequence1 = super.filter(charsequence, i, j, spanned, k, l);
		// A null result from super means the input passed unchanged, so the raw inserted slice is
		// used.
		if (charsequence1 == null)
			charsequence1 = charsequence.subSequence(i, j);
		String s = String.valueOf((new StringBuilder(String.valueOf(String.valueOf(spanned.subSequence(0, k))))).append(charsequence1).append(spanned.subSequence(l, spanned.length())).toString());
		// An edit that empties the field is always allowed.
		if ("".equals(s))
			return s;
		// With maxValue 59 and the field holding 6, typing 0 stays only if parseValue("60") is not
		// above 59.
		if (picker.parseValue(s) > picker.maxValue)
			return "";
		else
			return charsequence1;
	}

	/**
	 * 2 is InputType.TYPE_CLASS_NUMBER, so the keyboard offers digits.
	 */
	public int getInputType() {
		return 2;
	}
}
