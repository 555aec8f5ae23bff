/*
 * Brings SettingAll's account buttons in line with the IM manager state. settingType 1, 2 or 3
 * picks which logout and login pair (plain, main or secure) is updated. When registered and XMPP
 * is enabled, it calls showConnectionSucceeded with the check-status button. When only registered,
 * it calls showRegisterSuccess and grays out check-status.
 */
package security.Setting;

import android.view.View;

import ect.emessager.main.R;
import ect.emessager.main.ui.chat.ImManager;

class RefreshViewTask implements Runnable {
    
    RefreshViewTask(SettingAll settingall){
    	mSettingAll=settingall;
    }
    
    private final SettingAll mSettingAll;
    
    public void run() {
        // Once registered, the register button is always hidden.
        if (ImManager.getInstance().isRegistered()) {
        	mSettingAll.registerButton.setVisibility(View.GONE);
            
            // XMPP being enabled counts as a finished connection; otherwise the account is treated
            // as registered but not connected.
            boolean isFinish = ImManager.getInstance().isXmppEnabled();
            if (isFinish) {
                // A settingType outside 1 to 3 matches no case, so the pair is left unchanged
                // while the register button stays hidden.
                switch (mSettingAll.settingType) {
                case 1:
                	mSettingAll.showConnectionSucceeded(mSettingAll.logoutButton, mSettingAll.loginButton, mSettingAll.checkStatusButton);
                    break;
                case 2:
                	mSettingAll.showConnectionSucceeded(mSettingAll.logoutMainButton, mSettingAll.loginMainButton, mSettingAll.checkStatusButton);
                	break;
                case 3:
                	mSettingAll.showConnectionSucceeded(mSettingAll.logoutSecureButton, mSettingAll.loginSecureButton, mSettingAll.checkStatusButton);
                	break;
                }
            } else {
                switch (mSettingAll.settingType) {
                case 1:
                	mSettingAll.showRegisterSuccess(mSettingAll.logoutButton, mSettingAll.loginButton);
                    break;
                case 2:
                	mSettingAll.showRegisterSuccess(mSettingAll.logoutMainButton, mSettingAll.loginMainButton);
                    break;
                case 3:
                	mSettingAll.showRegisterSuccess(mSettingAll.logoutSecureButton, mSettingAll.loginSecureButton);
                    break;
                }
                
                // Disabling does not change the text color, so gray is set as well to make the
                // button look inactive.
                mSettingAll.checkStatusButton.setEnabled(false);
                mSettingAll.checkStatusButton.setTextColor(mSettingAll.getResources().getColor(
                        R.color.gray_selected_color));
            }
            
        } else {
            // While unregistered, the pair is hidden and only the register button is shown, and
            // check-status is disabled either way.
            switch (mSettingAll.settingType) {
            case 1:
            	mSettingAll.hideButtons(mSettingAll.logoutButton, mSettingAll.loginButton);
                break;
            case 2:
            	mSettingAll.hideButtons(mSettingAll.logoutMainButton, mSettingAll.loginMainButton);
                break;
            case 3:
            	mSettingAll.hideButtons(mSettingAll.logoutSecureButton, mSettingAll.loginSecureButton);
                break;
            }
            mSettingAll.registerButton.setVisibility(View.VISIBLE);
            mSettingAll.checkStatusButton.setEnabled(false);
            mSettingAll.checkStatusButton.setTextColor(mSettingAll.getResources().getColor(
                    R.color.gray_selected_color));
        }
    }
}
