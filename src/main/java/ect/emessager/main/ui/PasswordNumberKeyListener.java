/*
 * Limits password input to the characters in DigitKeys.acceptedChars.
 */
package ect.emessager.main.ui;

import android.text.method.NumberKeyListener;

import security.Setting.data.DigitKeys;

class PasswordNumberKeyListener extends NumberKeyListener
{
	 PasswordNumberKeyListener(EntryPrivatePassword password)
	 {
		 
	 }

	@Override
	protected char[] getAcceptedChars()
	{
		return DigitKeys.acceptedChars;
	}

	@Override
	public int getInputType()
	{
		// 1 is the plain text input class.
		return 1;
	}

}
