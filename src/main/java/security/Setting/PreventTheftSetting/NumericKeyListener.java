/*
 * Key listener for the DestroyPassword screen that limits typed characters to
 * DigitKeys.numberChars.
 */
package security.Setting.PreventTheftSetting;

import android.text.method.NumberKeyListener;

import security.Setting.data.DigitKeys;

class NumericKeyListener extends NumberKeyListener
{
	final DestroyPassword destroyPassword;

	NumericKeyListener(DestroyPassword destroyPassword)
	{
		super();
		this.destroyPassword = destroyPassword;
	}
	@Override
	protected char[] getAcceptedChars()
	{
		return DigitKeys.numberChars;
	}

	@Override
	public int getInputType()
	{
		// 2 is InputType.TYPE_CLASS_NUMBER, so the soft keyboard opens in number mode.
		return 2;
	}
}
