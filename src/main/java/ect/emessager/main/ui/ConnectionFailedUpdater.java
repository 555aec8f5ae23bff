/*
 * Resets the Settings account buttons after a failed connection. Login is shown again and logout
 * is hidden. The status-check and change-password buttons are disabled and greyed.
 */
package ect.emessager.main.ui;

import android.view.View;

import ect.emessager.main.R;

class ConnectionFailedUpdater implements Runnable {
	final Settings settings;
	ConnectionFailedUpdater(Settings settings) { this.settings = settings; }

	public void run() {
		settings.btnLogin.setVisibility(View.VISIBLE);
		settings.btnLogout.setVisibility(View.GONE);

		// Each disabled button also gets the grey colour, so its look matches its state.
		settings.btnCheckStatus.setEnabled(false);
		settings.btnCheckStatus.setTextColor(settings.getResources().
				getColor(R.color.gray_selected_color));

		settings.btnChangePassword.setEnabled(false);
		settings.btnChangePassword.setTextColor(settings.getResources().
				getColor(R.color.gray_selected_color));
	}
}
