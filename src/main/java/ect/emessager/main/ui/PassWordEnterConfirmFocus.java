package ect.emessager.main.ui;

import android.view.View;

import ect.emessager.main.R;

class PassWordEnterConfirmFocus implements android.view.View.OnFocusChangeListener {
	final PassWordEnterView passwordView;
	PassWordEnterConfirmFocus(PassWordEnterView passwordenterview) {
		passwordView = passwordenterview;
	}
	/**
	 * On focus, sets the hint by source, moves the caret to the end and shows the clear button.
	 * On blur, hides the clear button.
	 */
	public void onFocusChange(View view, boolean flag) {
		if (flag) {
			if ("main_settings".equals(passwordView.source))
				passwordView.headerText.setText(passwordView.context.getString(R.string.private_secure_password_again));
			else
				passwordView.headerText.setText(passwordView.context.getString(R.string.private_save_password_again));
			passwordView.passwordEntryAgain.setSelection(passwordView.passwordEntryAgain.getText().toString().length());
			passwordView.clearButton.setVisibility(View.VISIBLE);
		} else {
			passwordView.clearButton.setVisibility(View.GONE);
		}
		// Requests a redraw after the visibility change.
		passwordView.postInvalidate();
	}
}
