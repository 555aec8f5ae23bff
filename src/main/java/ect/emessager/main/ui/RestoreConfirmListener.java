package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import ect.emessager.main.MmsApp;
import ect.emessager.main.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

/**
 * OK of the restore dialog in the backup settings: copies the backup (MmsApp.backupPath) over the
 * app's message database ect-msg; the app picks it up after the restart the dialog asks for.
 */
class RestoreConfirmListener implements DialogInterface.OnClickListener {
	final PreferenceActivity_Backup_DB activity;

	RestoreConfirmListener(PreferenceActivity_Backup_DB backupActivity) {
		activity = backupActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		File backup = new File(MmsApp.backupPath);
		File database = activity.getDatabasePath("ect-msg");
		boolean restored = false;
		if (backup.exists()) {
			ConversationList.ensureDirectory(database.getParent());
			try {
				FileChannel src = new FileInputStream(backup).getChannel();
				try {
					FileChannel dst = new FileOutputStream(database).getChannel();
					try {
						dst.transferFrom(src, 0, src.size());
					} finally {
						dst.close();
					}
				} finally {
					src.close();
				}
				restored = true;
			} catch (Exception e) {
			}
		}
		Toast.makeText(activity, restored ? R.string.restore_success : R.string.restore_unsuccess,
				Toast.LENGTH_LONG).show();
	}
}
