/*
 * Click handler that selects the prevent-thief option on SetPrLockPrasswordActivity and always
 * hides selfPreventButtonLayout.
 */
package security.Setting.Activity;

import android.view.View;

import security.Setting.data.Prefs;

class LockPasswordToggleListener   implements 
View.OnClickListener
{
	final SetPrLockPrasswordActivity lockActivity;
	
	LockPasswordToggleListener(SetPrLockPrasswordActivity activity){
		this.lockActivity = activity;
	}
	@Override
	public void onClick(View v) {
		// If preventThiefRadio is already checked, only the layout is hidden. Otherwise "ESEC1064"
		// is stored as true and the radios are set so that only preventThiefRadio stays checked.
		if(lockActivity.preventThiefRadio.isChecked()){
			lockActivity.selfPreventButtonLayout.setVisibility(View.GONE);
		}else{
			boolean isChecked = true;
			Prefs.putBooleanPref(lockActivity, "ESEC1064", isChecked);
			lockActivity.preventThiefRadio.setChecked(true);
			lockActivity.selfPreventRadio.setChecked(false);
			lockActivity.selfPreventButtonLayout.setVisibility(View.GONE);
		}
	}
}
