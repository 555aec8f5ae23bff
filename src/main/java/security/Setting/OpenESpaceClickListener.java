/*
 * Click handler that starts the ESpace screen through SettingAll's context, with no flags or
 * extras added.
 */
package security.Setting;

import android.content.Intent;
import android.view.View;

import ect.emessager.main.ui.ESpace;

class OpenESpaceClickListener implements View.OnClickListener {
    
    OpenESpaceClickListener(SettingAll settingall){
    	mSettingAll=settingall;
    }
    
    private final SettingAll mSettingAll;

    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(mSettingAll.context, ESpace.class);
        mSettingAll.context.startActivity(intent);
    }
}
