/*
 * Updates SettingAll's views after registration. It hides the register button, then enables and
 * relabels all three login buttons. Depending on the login result, it either shows the connected
 * state for the panel chosen by settingType or restores that panel's login button and greys out
 * the status check. It changes views, so it belongs on the UI thread.
 */
package security.Setting;

import android.view.View;

import ect.emessager.main.R;

class RegisterStateRunnable implements Runnable {

	final SettingAll settingAll;
	/**
	 * Login outcome fixed by whoever creates the runnable; it selects which branch run takes.
	 */
	private final boolean loggedIn;

	RegisterStateRunnable(SettingAll settingAll, boolean loggedIn) {

		this.settingAll = settingAll;
		this.loggedIn = loggedIn;
	}

	@Override
	public void run() {

		/* hides Register button */
		settingAll.registerButton.setVisibility(View.GONE);

		settingAll.loginButton.setEnabled(true);
		settingAll.loginButton
				.setText(settingAll.context
						.getString(R.string.im_register_success_login_text));

		settingAll.loginMainButton.setEnabled(true);
		settingAll.loginMainButton
				.setText(settingAll.context
						.getString(R.string.im_register_success_login_text));

		settingAll.loginSecureButton.setEnabled(true);
		settingAll.loginSecureButton
				.setText(settingAll.context
						.getString(R.string.im_register_success_login_text));

		/* 默认没登陆，登陆失败后就不能点击 */
		if (loggedIn) {

			// settingType 1, 2 and 3 select the plain, main and secure button pairs. Any other
			// value changes no pair, but the status button is still enabled below.
			switch (settingAll.settingType) {

			case 1:

				settingAll.showConnected(settingAll.logoutButton,
						settingAll.loginButton);
				break;

			case 2:
				settingAll.showConnected(settingAll.logoutMainButton,
						settingAll.loginMainButton);
				break;

			case 3:
				settingAll.showConnected(settingAll.logoutSecureButton,
						settingAll.loginSecureButton);
				break;

			}

			settingAll.checkStatusButton.setEnabled(true);
			settingAll.checkStatusButton.setTextColor(settingAll.getResources()
					.getColor(R.color.settings_enabled_color));
		} else {

			// On failure with settingType 2, for example, loginMainButton is shown and
			// logoutMainButton hidden, while the other two panels keep their current visibility.
			switch (settingAll.settingType) {

			case 1:
				settingAll.loginButton.setVisibility(View.VISIBLE);
				settingAll.logoutButton.setVisibility(View.GONE);
				break;

			case 2:
				settingAll.loginMainButton.setVisibility(View.VISIBLE);
				settingAll.logoutMainButton.setVisibility(View.GONE);
				break;

			case 3:
				settingAll.loginSecureButton.setVisibility(View.VISIBLE);
				settingAll.logoutSecureButton.setVisibility(View.GONE);

				break;

			}

			// The status check is disabled and greyed for every settingType, including values
			// outside 1 to 3.
			settingAll.checkStatusButton.setEnabled(false);
			settingAll.checkStatusButton.setTextColor(settingAll.getResources()
					.getColor(R.color.gray_selected_color));
		}

	}

}
