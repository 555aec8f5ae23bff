/*
 * Shows a short toast saying the database backup has finished. Toast needs a thread with a Looper,
 * so this runnable belongs on the UI thread.
 */
package security.Setting;

import android.widget.Toast;

import ect.emessager.main.R;

class BackupToastRunnable implements Runnable {

	final SettingAll settingAll;

	BackupToastRunnable(SettingAll settingAll) {
		this.settingAll = settingAll;
	}

	@Override
	public void run() {
		
		Toast.makeText(settingAll.context,
				settingAll.getString(R.string.finishBackupDB), Toast.LENGTH_SHORT)
				.show();
	}

}
