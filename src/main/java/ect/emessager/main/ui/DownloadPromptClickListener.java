/*
 * Handles the button of the sign-result prompt by branching on the sign code held in SignState: it
 * opens the download address in a view intent, opens the system settings, or ends the process. The
 * owner of the given runnable supplies the context used for both launches.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import ect.emessager.main.data.SignState;
import ect.emessager.main.ui.chat.RegisterHelper;
import security.Setting.SettingAll;

class DownloadPromptClickListener implements DialogInterface.OnClickListener
{
	final SignResultRunnable runnable;
	
	 DownloadPromptClickListener(SignResultRunnable runnable)
	 {
		 this.runnable = runnable;
	 }

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// code 3 opens the download page, code 2 opens the settings, anything else quits
		if (3 == SignState.getSignCode()) {
			Intent intent = new Intent("android.intent.action.VIEW");
			Uri downloadPage = Uri.parse(RegisterHelper.getDownloadUrl(runnable.owner.context));
			intent.setData(downloadPage);
			runnable.owner.context.startActivity(intent);
		} else if (2 == SignState.getSignCode()) {
			SettingAll.openSystemSettings(runnable.owner);
		} else {
			System.exit(0);
		}
	}

}
