/*
 * Key listener that accepts only the characters listed in DigitKeys.digits and reports a fixed
 * input type.
 */
package security.Setting.InformationIntercept;

import android.text.method.NumberKeyListener;

import security.Setting.data.DigitKeys;

class PhoneNumberKeyListener extends NumberKeyListener {
	final BlackList blackList;

	PhoneNumberKeyListener(final BlackList blacklist) {
		blackList = blacklist;
	}

	@Override
	protected char[] getAcceptedChars() {
		return DigitKeys.digits;
	}

	@Override
	public int getInputType() {
		return 3;
	}
}
