/*
 * Click handler that shows an indeterminate progress dialog and runs BackupManager's restore
 * inside the click callback. It shows a success toast only when the restore returns 6, and then
 * sets the static restoreAllDone flag.
 */
package security.Setting.Activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import ect.emessager.main.R;

import security.Setting.backup.BackupManager;

class RestoreDataClickListener  implements 
View.OnClickListener 
{
	final RestoreDataActivity restoreActivity;
	
	RestoreDataClickListener(RestoreDataActivity restoreActivity){
		this.restoreActivity = restoreActivity;
	}
	@Override
	public void onClick(View v) {
		restoreActivity.progressDialog = new ProgressDialog(restoreActivity);
		restoreActivity.progressDialog.setMessage(restoreActivity.getString(R.string.retoring_data_pref));
		restoreActivity.progressDialog.setIndeterminate(true);
		restoreActivity.progressDialog.show();
		BackupManager manager = BackupManager.getInstance();
		// runRestore must return before the result check below, so the whole restore runs within
		// this click callback.
		int result = manager.runRestore(restoreActivity.context);										
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if(6 == result){
			Toast.makeText(restoreActivity.context, restoreActivity.getString(R.string.restore_success), 2000).show();
		}
		// restoreAllDone is set whatever the result, so it marks that the restore has run, not
		// that it succeeded.
		RestoreDataActivity.restoreAllDone = true;
	}
	
}
