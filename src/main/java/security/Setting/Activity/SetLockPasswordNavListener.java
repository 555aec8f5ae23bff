/*
 * Click handler that opens SetlockPrPasswordActivity from a SetPrLockPrasswordActivity. It does
 * not finish that activity, so it stays on the back stack.
 */
package security.Setting.Activity;

import android.content.Intent;
import android.view.View;

class SetLockPasswordNavListener   implements 
View.OnClickListener
{
	final SetPrLockPrasswordActivity lockActivity;
	
	SetLockPasswordNavListener(SetPrLockPrasswordActivity activity){
		this.lockActivity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(lockActivity,SetlockPrPasswordActivity.class);
		lockActivity.startActivity(intent);
	}
}
