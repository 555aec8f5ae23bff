/*
 * Sets the Settings account buttons from the shared ImManager state. The state decides whether
 * register, login and logout are visible. It also decides whether status check and change password
 * are enabled, with a matching colour.
 */
package ect.emessager.main.ui;

import android.view.View;

import ect.emessager.main.R;
import ect.emessager.main.ui.chat.ImManager;

class LoginStateUpdater implements Runnable {
	final Settings settings;
	LoginStateUpdater(Settings settings) { this.settings = settings; }

	public void run() {
		// When isRegistered() is true, register is hidden and online state picks logout, labelled
		// online, or login.
		if (ImManager.getInstance().isRegistered()) {
			settings.btnRegister.setVisibility(View.GONE);
			if (ImManager.getInstance().isOnline()) {
				settings.btnLogout.setVisibility(View.VISIBLE);
				// Logout carries the online text, so this button also shows that the user is
				// connected.
				settings.btnLogout.setText(settings.getString(R.string.online));
				settings.btnLogin.setVisibility(View.GONE);

				// Status check and password change are enabled only in this registered-and-online
				// branch; both other branches disable and grey them.
				settings.btnCheckStatus.setEnabled(true);
				settings.btnCheckStatus.setTextColor(settings.getResources().
						getColor(R.color.settings_enabled_color));

				settings.btnChangePassword.setEnabled(true);
				settings.btnChangePassword.setTextColor(settings.getResources().
						getColor(R.color.settings_enabled_color));
			} else {
				settings.btnLogout.setVisibility(View.GONE);
				settings.btnLogin.setVisibility(View.VISIBLE);

				settings.btnCheckStatus.setEnabled(false);
				settings.btnCheckStatus.setTextColor(settings.getResources().
						getColor(R.color.gray_selected_color));

				settings.btnChangePassword.setEnabled(false);
				settings.btnChangePassword.setTextColor(settings.getResources().
						getColor(R.color.gray_selected_color));
			}
		} else {
			// An unregistered user sees only the register button. Login and logout both stay
			// hidden.
			settings.btnRegister.setVisibility(View.VISIBLE);

			settings.btnLogout.setVisibility(View.GONE);
			settings.btnLogin.setVisibility(View.GONE);

			settings.btnCheckStatus.setEnabled(false);
			settings.btnCheckStatus.setTextColor(settings.getResources().
					getColor(R.color.gray_selected_color));

			settings.btnChangePassword.setEnabled(false);
			settings.btnChangePassword.setTextColor(settings.getResources().
					getColor(R.color.gray_selected_color));
		}
	}
}
