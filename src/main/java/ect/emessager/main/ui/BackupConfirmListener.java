/*
 * Click handler that closes the Backup activity, queues its restore task, runs
 * ConversationList.backupData on it, then queues its backup task.
 */
package ect.emessager.main.ui;

import android.view.View;

class BackupConfirmListener implements View.OnClickListener
{
	final Backup backup;
	
	BackupConfirmListener(Backup context)
	{
		backup = context;
	}
	
	public void onClick(View paramView)
	{
		backup.finish();
		backup.handler.post(backup.restoreTask);
		ConversationList.backupData(backup);
		backup.handler.post(backup.backupTask);
	}
}
