/*
 * Background thread that first posts SettingAll's start runnable to its handler. It then runs
 * BackupManager's backup only if the default shared preference default_backup_exit_key is true,
 * which is also its value when unset.
 */
package security.Setting;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import security.Setting.backup.BackupManager;

class BackupThread extends Thread {
    
    BackupThread(SettingAll settingall){
    	mSettingAll=settingall;
    }
    
    private final SettingAll mSettingAll;
    
    public void run() {
    	// Posted before the preference check, so the start runnable runs even when backup is
    	// turned off.
    	mSettingAll.postHandler.post(mSettingAll.startRunnable);
        SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(mSettingAll.context);
        
        boolean isShouldBackup = prefs.getBoolean("default_backup_exit_key", true);
        if (isShouldBackup) {
            BackupManager.getInstance().runBackup(mSettingAll.context);
        }
    }
}
