/*
 * Cancel click handler for RestoreDataActivity. It sets the static isCancelled flag, which
 * outlives the activity, and then finishes the activity.
 */
package security.Setting.Activity;

import android.view.View;

class RestoreCancelListener  implements 
View.OnClickListener 
{
	final RestoreDataActivity restoreActivity;
	
	RestoreCancelListener(RestoreDataActivity restoreActivity){
		this.restoreActivity = restoreActivity;
	}
	
	@Override
	public void onClick(View v) {
		RestoreDataActivity.isCancelled = true;
		restoreActivity.finish();
	}
}
