/*
 * Input filter for the picker's field. Without displayedValues it defers to numberInputFilter;
 * with them it keeps an edit only if the resulting text is a case-insensitive prefix of some
 * displayed value.
 */
package ect.emessager.main.ui;

import android.text.InputFilter;
import android.text.Spanned;

class NumberPickerInputFilter implements InputFilter {
	final NumberPicker picker;
	NumberPickerInputFilter(NumberPicker numberpicker) {
		picker = numberpicker;
	}
	public CharSequence filter(CharSequence charsequence, int i, int j, Spanned spanned, int k, int l) {
		if (picker.displayedValues == null) {
			CharSequence charsequence1 = picker.numberInputFilter.filter(charsequence, i, j, spanned, k, l);
			return charsequence1;
		}
		String s = String.valueOf(charsequence.subSequence(i, j));
		// Builds the field text as it would be after the edit, from the kept head, the insert and
		// the kept tail, in lower case.
		String s1 = String.valueOf((new StringBuilder(String.valueOf(String.valueOf(spanned.subSequence(0, k))))).append(s).append(spanned.subSequence(l, spanned.length())).toString()).toLowerCase();
		String as[] = picker.displayedValues;
		k = as.length;
		for (i = 0; i < k; i++) {
			String s2 = as[i];
			String s4 = s2.toLowerCase();
			if (s4.startsWith(s1))
				return s;
		}

		// No match drops the insert; with values Jan and Feb, typing x after j gives jx and is
		// rejected, while a is kept.
		return "";
	}
}
