/*
 * OK-button handler for pay result dialogs. It closes the activity that showed the dialog and,
 * when asked at construction, opens the user center first.
 */
package ect.emessager.main.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import ect.emessager.main.user.ui.UserCenterActivity;

class UserCenterRedirectListener implements DialogInterface.OnClickListener {
    private final boolean openUserCenter;
    private final Activity activity;

    UserCenterRedirectListener(boolean openUserCenter, Activity activity) {
        this.openUserCenter = openUserCenter;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	if (openUserCenter) {
    		activity.startActivity(new Intent(activity, UserCenterActivity.class));    
		}
 		// finish runs in both cases, after startActivity when the user center is opened.
 		activity.finish();        
    }
}
