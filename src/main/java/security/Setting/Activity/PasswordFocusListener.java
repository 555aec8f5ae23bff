/*
 * Focus handler for the first password field of PrivateEntryPassword; it mirrors
 * ConfirmPasswordFocusListener but uses the first-entry prompts. When the field gains focus it
 * sets the header by contextExtra, moves the cursor to the end and shows keyboardView; when it
 * loses focus it hides keyboardView.
 */
package security.Setting.Activity;

import android.view.View;

import ect.emessager.main.R;

class PasswordFocusListener implements View.OnFocusChangeListener {
	final PrivateEntryPassword passwordActivity;

	PasswordFocusListener(PrivateEntryPassword activity) {
		this.passwordActivity = activity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if ("main_settings".equals(passwordActivity.contextExtra)) {
				passwordActivity.headerView.setText(passwordActivity.getString(R.string.private_save_password));
			} else {
				passwordActivity.headerView.setText(passwordActivity.getString(R.string.private_secure_password));
			}
			passwordActivity.passwordEdit
					.setSelection(passwordActivity.passwordEdit.getText().toString().length());

			passwordActivity.keyboardView.setVisibility(View.VISIBLE);
		} else {
			passwordActivity.keyboardView.setVisibility(View.GONE);
		}
	}
}
