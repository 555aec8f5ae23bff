/*
 * Dialog button handler that ends the whole process with System.exit(0) when clicked, without
 * finishing any activity first.
 */
package security.Setting;

import android.content.DialogInterface;

class ExitAppListener implements DialogInterface.OnClickListener {
    
    ExitAppListener(Setting setting){
    	mSetting=setting;
    }
    
    private final Setting mSetting;
    
    public void onClick(DialogInterface dialog, int which) {
        System.exit(0);
    }
}
