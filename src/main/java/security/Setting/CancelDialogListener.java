/*
 * Dialog button handler that dismisses the dialog it was clicked in, whichever button was pressed.
 */
package security.Setting;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    
    CancelDialogListener(SettingAll settingall){
    	mSettingAll=settingall;
    }
    
    private final SettingAll mSettingAll;
    
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
