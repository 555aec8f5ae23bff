/*
 * Key listener for the DestroyPassword screen that accepts only DigitKeys.phoneChars.
 */
package security.Setting.PreventTheftSetting;

import android.text.method.NumberKeyListener;

import security.Setting.data.DigitKeys;

class PhoneKeyListener extends NumberKeyListener
{
	final DestroyPassword destroyPassword;

	PhoneKeyListener(DestroyPassword destroyPassword)
	{
		super();
		this.destroyPassword = destroyPassword;
	}
	protected char[] getAcceptedChars()
	{
		return DigitKeys.phoneChars;
	}

	public int getInputType() {
		// 3 is InputType.TYPE_CLASS_PHONE, which gives a phone-style keyboard.
		return 3;
	}
}
