/*
 * Dialog button handler that asks the Setting activity to dismiss its managed dialog with id 0,
 * whichever button was pressed.
 */
package security.Setting;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    
    DismissDialogListener2(Setting setting){
    	mSetting=setting;
    }
    
    private final Setting mSetting;
    
	public void onClick(DialogInterface dialog, int which) {
    	mSetting.dismissDialog(0);
	}
}
