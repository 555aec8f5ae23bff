/*
 * Copies the selected package's APK into backupDir as packageName.apk, creating the directory
 * first, and shows a toast when the copy succeeds.
 */
package file.manager;

import android.view.View;
import android.widget.Toast;

import java.io.File;

class BackupClickListener implements View.OnClickListener {
	
	final ActionDialog dialog;
	
	BackupClickListener(ActionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		final String sourceDir = dialog.manager.packages.get(dialog.manager.selectedIndex).applicationInfo.sourceDir;
		try {
			new File(dialog.manager.backupDir).mkdirs();
			// This rewrites the manager's field, so the trailing slash stays on for later backups.
			if (!dialog.manager.backupDir.endsWith("/")) dialog.manager.backupDir = dialog.manager.backupDir + "/";			
			if (dialog.manager.copy(new File(sourceDir), new File(dialog.manager.backupDir + "/" + dialog.manager.packages.get(dialog.manager.selectedIndex).packageName + ".apk"))) {
				Toast.makeText(dialog.manager, "", Toast.LENGTH_SHORT).show();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		dialog.dismiss();
	}

}
