/*
 * Click handler that opens AmendLockPasswordActivity from a SetPrLockPrasswordActivity, which
 * serves as both the Intent's context and the activity that starts it.
 */
package security.Setting.Activity;

import android.content.Intent;
import android.view.View;

class AmendLockPasswordNavListener   implements 
View.OnClickListener
{
	final SetPrLockPrasswordActivity lockActivity;
	
	AmendLockPasswordNavListener(SetPrLockPrasswordActivity activity){
		this.lockActivity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent amendIntent = new Intent(lockActivity,AmendLockPasswordActivity.class);
		lockActivity.startActivity(amendIntent);
	}
}
