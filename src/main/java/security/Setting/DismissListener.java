/*
 * Dialog button handler that closes the clicked dialog through the interface passed in, whatever
 * button fired it.
 */
package security.Setting;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    
    DismissListener(SettingAll settingall){
    	mSettingAll=settingall;
    }
    
    private final SettingAll mSettingAll;
    
	public void onClick(DialogInterface dl, int whichButton) {
		dl.dismiss();
	}
}
