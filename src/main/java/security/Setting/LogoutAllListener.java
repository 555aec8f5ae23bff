/*
 * Dialog handler for a full logout from SettingAll. It stamps the current time as the device
 * second key and sends client time statistics when isSskEnabled is false. It then sends presence 2
 * to the IM manager, sets the targetKey preference to false and stops IMConnectionService. Last,
 * it backs up and exits through SettingAll.
 */
package security.Setting;

import android.content.DialogInterface;
import android.content.Intent;

import ect.emessager.main.disposal.ClientStatistics;
import ect.emessager.main.disposal.LogHelper;
import ect.emessager.main.ui.chat.IMConnectionService;
import ect.emessager.main.ui.chat.ImManager;
import ect.emessager.main.ui.chat.RegisterHelper;
import ect.emessager.main.util.DateUtil;

import security.Setting.data.Prefs;

class LogoutAllListener implements DialogInterface.OnClickListener {
    
    LogoutAllListener(SettingAll settingall){
    	mSettingAll=settingall;
    }
    
    private final SettingAll mSettingAll;
    
    public void onClick(DialogInterface dialog, int which) {
    	// Written before the statistics step, so the logged end time and the sent time package use
    	// this timestamp.
    	RegisterHelper.setDeviceSecondKey(mSettingAll.context, DateUtil.getCurrentTimestamp());
        if (!RegisterHelper.isSskEnabled(mSettingAll.context)) {
            // send data from logout
            ClientStatistics statistics = new ClientStatistics();
            LogHelper.logInfo("statistic", "sendClientTime L0 Set logout :endTime" + RegisterHelper.getDeviceSecondKey(mSettingAll.context));
            statistics.sendTimePackage(mSettingAll.context);
        }
    	ImManager.getInstance().sendPresence(2, "", "");
    	Prefs.putBooleanPref(mSettingAll.context, Prefs.targetKey, false);
    	
    	mSettingAll.context.stopService(new Intent(mSettingAll.context,
    			IMConnectionService.class));
        
    	mSettingAll.backupOnExit();
    	mSettingAll.exitActivity();

    }
}
