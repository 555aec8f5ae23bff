/*
 * Click handler that closes the given Backup activity and does nothing else.
 */
package ect.emessager.main.ui;

import android.view.View;

class BackupCancelListener implements View.OnClickListener
{
	final Backup backup;
	
	BackupCancelListener(Backup context)
	{
		backup = context;
	}
	
	public void onClick(View paramView)
	{
		backup.finish();
	}
	
}
