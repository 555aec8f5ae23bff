/*
 * Updates the Settings buttons after a successful registration. Register is hidden, and login is
 * enabled with the success text. The connected flag given at construction then picks between a
 * logged-in layout and a log-in-again layout.
 */
package ect.emessager.main.ui;

import android.view.View;

import ect.emessager.main.R;

class RegisterSuccessUpdater implements Runnable {
	final Settings settings;
	/**
	 * Fixed when the runnable is built; run does not re-read the live connection state.
	 */
	private final boolean connected;

	RegisterSuccessUpdater(Settings settings, boolean connected) { 
		this.settings = settings; 
		this.connected = connected; 
	}

	@Override
	public void run() {
		settings.btnRegister.setVisibility(View.GONE);
		settings.btnLogin.setEnabled(true);
		settings.btnLogin.setText(settings.getString(R.string.im_register_success_login_text));
		if (connected) {
			settings.btnLogin.setVisibility(View.GONE);
			settings.btnLogout.setVisibility(View.VISIBLE);
			// Logout carries the connection-succeeded text, so it also shows the connected state.
			settings.btnLogout.setText(settings.getString(R.string.connection_succeed));

			settings.btnCheckStatus.setEnabled(true);
			settings.btnCheckStatus.setTextColor(settings.getResources().
					getColor(R.color.settings_enabled_color));

			settings.btnChangePassword.setEnabled(true);
			settings.btnChangePassword.setTextColor(settings.getResources().
					getColor(R.color.settings_enabled_color));
		} else {
			settings.btnLogin.setVisibility(View.VISIBLE);
			settings.btnLogout.setVisibility(View.GONE);

			settings.btnCheckStatus.setEnabled(false);
			settings.btnCheckStatus.setTextColor(settings.getResources().
					getColor(R.color.gray_selected_color));

			// In this branch only status check is greyed; change password stays enabled without a
			// connection.
			settings.btnChangePassword.setEnabled(true);
			settings.btnChangePassword.setTextColor(settings.getResources().
					getColor(R.color.settings_enabled_color));
		}
	}
}
