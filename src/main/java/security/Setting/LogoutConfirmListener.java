/*
 * Confirms a logout from SettingAll. It stops IMConnectionService with an intent carrying type
 * logout and hides all three logout buttons. It then calls showRegisterSuccess for each logout and
 * login pair and dismisses the dialog.
 */
package security.Setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import ect.emessager.main.ui.chat.IMConnectionService;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    
    LogoutConfirmListener(SettingAll settingall){
    	mSettingAll=settingall;
    }
    
    private final SettingAll mSettingAll;
    
    public void onClick(DialogInterface dialog, int which) {
        Intent intent =
            new Intent(mSettingAll.context, IMConnectionService.class);
        // stopService finds the service by its component, so this extra does not reach the service
        // the way a startService extra would.
        intent.putExtra("type", "logout");
        
        mSettingAll.context.stopService(intent);
        // All three logout buttons are hidden regardless of which settingType the screen uses.
        mSettingAll.logoutSecureButton.setVisibility(View.GONE);
        mSettingAll.logoutMainButton.setVisibility(View.GONE);
        mSettingAll.logoutButton.setVisibility(View.GONE);
        
        mSettingAll.showRegisterSuccess(mSettingAll.logoutButton, mSettingAll.loginButton);
        mSettingAll.showRegisterSuccess(mSettingAll.logoutMainButton, mSettingAll.loginMainButton);
        mSettingAll.showRegisterSuccess(mSettingAll.logoutSecureButton, mSettingAll.loginSecureButton);
        
        dialog.dismiss();
    }
}
