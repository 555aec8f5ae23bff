package ect.emessager.main.ui;

import android.content.DialogInterface;

/**
 * OK of the "overwrite the existing backup?" dialog in the backup settings: backs the message
 * database up again over the old copy.
 */
class BackupOverwriteListener implements DialogInterface.OnClickListener {
	final PreferenceActivity_Backup_DB activity;

	BackupOverwriteListener(PreferenceActivity_Backup_DB backupActivity) {
		activity = backupActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		ConversationList.backupData(activity);
	}
}
