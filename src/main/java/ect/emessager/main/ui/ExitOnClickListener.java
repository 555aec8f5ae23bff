/*
 * Ends the process when the sign prompt's button is pressed, but only while the sign code is 0 or
 * 2; other codes leave the app running.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

import ect.emessager.main.data.SignState;

class ExitOnClickListener implements DialogInterface.OnClickListener
{
	 ExitOnClickListener(SignResultRunnable runnable)
	 {
		 
	 }

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if ((0 == SignState.getSignCode()) || (2 == SignState.getSignCode()))
	      System.exit(0);
	}

}
