/*
 * Ends the process when the sign prompt is cancelled, but only while the sign code is 0 or 2;
 * other codes leave the app running.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

import ect.emessager.main.data.SignState;

class ExitOnCancelListener implements DialogInterface.OnCancelListener
{
	
	 ExitOnCancelListener(SignResultRunnable runnable)
	 {
		 
	 }

	@Override
	public void onCancel(DialogInterface dialog)
	{
		if ((0 == SignState.getSignCode()) || (2 == SignState.getSignCode()))
	      System.exit(0);
	}

}
