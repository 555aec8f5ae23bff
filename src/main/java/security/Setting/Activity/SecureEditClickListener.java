package security.Setting.Activity;

import android.view.View;
import android.widget.Toast;

import ect.emessager.main.R;

import security.Setting.util.PreferenceStore;

class SecureEditClickListener implements View.OnClickListener {
	final SetPasswordtheft theftActivity;
	
	SecureEditClickListener(SetPasswordtheft passwordtheft){
		this.theftActivity = passwordtheft;
	}

	@Override
	public void onClick(View v) {
		String newPasswordString = theftActivity.passwordAgainEdit.getText().toString();
		if("".equals(newPasswordString.trim())){
			Toast.makeText(theftActivity, theftActivity.getString(R.string.password_is_not_null_and_three_to_sex), 2000).show();
		}else{
			PreferenceStore.putEncryptedString(theftActivity, "ESEC1004", newPasswordString);
			theftActivity.finish();
		}
	}
}
