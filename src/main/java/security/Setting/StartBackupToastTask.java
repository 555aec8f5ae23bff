/*
 * Runnable that shows a short startBackupDB toast through SettingAll's context; creating a toast
 * needs a looper thread, such as the main thread, to run on.
 */
package security.Setting;

import android.widget.Toast;

import ect.emessager.main.R;

class StartBackupToastTask implements Runnable {
    
    StartBackupToastTask(SettingAll settingall){
    	mSettingAll=settingall;
    }
    
    private final SettingAll mSettingAll;
    
    public void run() {
        Toast.makeText(mSettingAll.context, mSettingAll.getString(R.string.startBackupDB),
                Toast.LENGTH_SHORT)
                .show();
    }
}
