package ect.emessager.main.ui;

import ect.emessager.main.R;

/**
 * The steps of ChooseLockPassword: enter a new password or PIN, enter it again, or again after a
 * mismatch. Each step has its header for letters and for digits.
 */
enum PasswordState {
	Introduction(R.string.lockpassword_choose_your_password_header,
			R.string.lockpassword_choose_your_pin_header),
	NeedToConfirm(R.string.lockpassword_reenter_password_header,
			R.string.lockpassword_reenter_pin_header),
	ConfirmWrong(R.string.lockpassword_confirm_passwords_dont_match,
			R.string.lockpassword_confirm_pins_dont_match);

	final int alphaHint;
	final int numericHint;

	PasswordState(int alphaHint, int numericHint) {
		this.alphaHint = alphaHint;
		this.numericHint = numericHint;
	}
}
