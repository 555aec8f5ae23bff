/*
 * Compares the text in the amend screen's confirmPasswordInput with the encoded preference
 * "ESEC1065". On a match it opens AmendLockPassword2Activity and finishes this screen; otherwise
 * it shows an error toast.
 */
package security.Setting.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import ect.emessager.main.R;

import security.Setting.data.Prefs;

class AmendPasswordClickListener  implements 
View.OnClickListener 
{
	final AmendLockPasswordActivity amendActivity;
	
	AmendPasswordClickListener(AmendLockPasswordActivity activity){
		this.amendActivity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String newPassword = amendActivity.confirmPasswordInput.getText().toString();
		String passwordString = Prefs.getEncodedPref(amendActivity, "ESEC1065", "");
		// An entry that trims to nothing is rejected even when it equals the stored value, so a
		// blank stored value can never be matched.
		if(passwordString.equals(newPassword) && (!newPassword.trim().equals(""))){
			Intent intent = new Intent(amendActivity,AmendLockPassword2Activity.class);
			amendActivity.startActivity(intent);
			// Finishing here takes the amend screen off the back stack, so Back from the next
			// screen does not return to it.
			amendActivity.finish();
		}else{
			Toast.makeText(amendActivity, amendActivity.getString(R.string.password_is_error), 2000).show();
		}
	}
}
