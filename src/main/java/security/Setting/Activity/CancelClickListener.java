/*
 * Click handler that closes the given SetPasswordtheft activity by calling finish(), with no other
 * state change.
 */
package security.Setting.Activity;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final SetPasswordtheft theftActivity;
	
	CancelClickListener(SetPasswordtheft passwordtheft){
		this.theftActivity = passwordtheft;
	}
	@Override
	public void onClick(View v) {
		theftActivity.finish();
	}
}
