/*
 * One click handler serves several rows of PrivateModifyPassword and tells them apart by comparing
 * the clicked view with the activity's fields. The static comeFrom chooses between the case 5 and
 * case 6 behaviour. The modify row starts PreventThiefPassword with a key and titles, the error
 * row calls openHandleMode, and the open-password row or its check box toggles the check box and
 * stores its state under "ESEC1055".
 */
package security.Setting.Activity;

import android.view.View;

import ect.emessager.main.R;

import security.Setting.EncryptionSetting.PreventThiefPassword;
import security.Setting.data.Prefs;

class ModifyPasswordClickListener implements View.OnClickListener {
	final PrivateModifyPassword modifyActivity;

	ModifyPasswordClickListener(PrivateModifyPassword activity) {
		this.modifyActivity = activity;
	}

	public void onClick(View v) {
		if (v == modifyActivity.modifyLayout) {
			switch (PrivateModifyPassword.comeFrom) {
			// For 5, an empty "ESEC9999" preference gives the set-password title and any stored
			// value gives the modify-password title; both pass the key "private_password".
			case 5:
				String password = Prefs.getEncodedPref(modifyActivity.context,
						"ESEC9999", "");
				if (password.equals(""))
					PreventThiefPassword.start(modifyActivity.context,
							"private_password",
							R.string.set_private_password,
							modifyActivity
									.getString(R.string.main_modify_private_password_entry));
				else
					PreventThiefPassword.start(modifyActivity.context,
							"private_password",
							R.string.modify_private_password,
							modifyActivity
									.getString(R.string.main_modify_private_password_entry));
				break;
			case 6:
				PreventThiefPassword.start(modifyActivity.context,
						"modify_password", R.string.private_modify_password,
						modifyActivity
								.getString(R.string.private_modify_password_summary));
				break;
			// When comeFrom is anything other than 5 or 6, the modify and error rows do nothing.
			default:
				break;
			}
		} else if (v == modifyActivity.errorLayout) {
			switch (PrivateModifyPassword.comeFrom) {
			case 5:
				modifyActivity
						.openHandleMode(5);
				break;
			case 6:
				modifyActivity
						.openHandleMode(6);
				break;
			default:
				break;
			}
		}else if(v==modifyActivity.openPasswordLayout||v==modifyActivity.openPasswordCheck){
			// A click on the check box itself flips it here and again below, two flips in all; a
			// click on the row flips it only once.
			if(v==modifyActivity.openPasswordCheck){
				modifyActivity.openPasswordCheck.setChecked(!modifyActivity.openPasswordCheck.isChecked());
			}
			modifyActivity.openPasswordCheck.setChecked(!modifyActivity.openPasswordCheck.isChecked());
			// The stored value is read back from the check box after the flips, so the preference
			// always matches what the UI shows.
			Prefs.putBooleanPref(modifyActivity.context, "ESEC1055",
					modifyActivity.openPasswordCheck.isChecked());
		}
	}
}
