/*
 * Checked-change handler for the open-password switch of PrivateModifyPassword. Turning it on
 * shows modifyLayout and the open summary, and when comeFrom is 5 it picks the set or modify texts
 * by whether "ESEC9999" is empty. Turning it off hides modifyLayout, shows the closed summary and
 * stores an empty string under "ESEC9999".
 */
package security.Setting.Activity;

import android.view.View;
import android.widget.CompoundButton;

import ect.emessager.main.R;

import security.Setting.data.Prefs;

class PasswordSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final PrivateModifyPassword modifyActivity;

	PasswordSwitchListener(PrivateModifyPassword activity) {
		this.modifyActivity = activity;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			modifyActivity.modifyLayout.setVisibility(View.VISIBLE);
			modifyActivity.openPasswordSummary.setText(R.string.cheat_open);
			if (PrivateModifyPassword.comeFrom == 5) {
				String password = Prefs.getEncodedPref(modifyActivity.context,
						"ESEC9999", "");
				// An empty stored value gives the set-password texts and any other value gives the
				// modify texts, the same choice ModifyPasswordClickListener makes for this key.
				if ("".equals(password))
					modifyActivity.setTexts(R.string.set_private_password,
							R.string.main_set_private_password_entry,
							R.string.main_input_password_error_seven_time);
				else
					modifyActivity.setTexts(R.string.modify_private_password,
							R.string.main_modify_private_password_entry,
							R.string.main_input_password_error_seven_time);
			}
		} else {
			modifyActivity.modifyLayout.setVisibility(View.GONE);
			modifyActivity.openPasswordSummary.setText(R.string.cheat_close);
			// An empty string equals the default used on every read of this key, so later reads
			// treat the password as not set.
			Prefs.putEncodedPref(modifyActivity.context, "ESEC9999", "");
		}
	}
}
