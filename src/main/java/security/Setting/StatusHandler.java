/*
 * Handler that expects a String in msg.obj and writes it as the register button's text. Only when
 * the text equals register_ime does it also enable the button and set the enabled color.
 */
package security.Setting;

import android.os.Handler;
import android.os.Message;

import ect.emessager.main.R;

/**
 * Shows the registration state on the register button.
 */
class StatusHandler extends Handler {
    
    StatusHandler(SettingAll settingall){
    	mSettingAll=settingall;
    }
    
    private final SettingAll mSettingAll;
    
    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a non-null String, because the cast and the equals call below depend on
        // it.
        String state = (String) msg.obj;
        
        if(state.equals(mSettingAll.getString(R.string.register_ime))) {
        	mSettingAll.registerButton.setEnabled(true);
        	mSettingAll.registerButton.setTextColor(mSettingAll.getResources().getColor(R.color.settings_enabled_color));
        }
        mSettingAll.registerButton.setText(state);
        super.handleMessage(msg);
        
    }
}
