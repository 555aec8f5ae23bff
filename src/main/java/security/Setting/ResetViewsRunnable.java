/*
 * Puts SettingAll back into the logged-out layout. Every panel shows its login button and hides
 * its logout button, and the status check button is disabled and greyed.
 */
package security.Setting;

import android.view.View;

import ect.emessager.main.R;

class ResetViewsRunnable implements Runnable {

	final SettingAll settingAll;

	ResetViewsRunnable(SettingAll settingAll) {
		this.settingAll = settingAll;
	}

	@Override
	public void run() {
		
		settingAll.loginButton.setVisibility(View.VISIBLE);
		settingAll.logoutButton.setVisibility(View.GONE);
		settingAll.loginMainButton.setVisibility(View.VISIBLE);
		settingAll.logoutMainButton.setVisibility(View.GONE);
		settingAll.loginSecureButton.setVisibility(View.VISIBLE);
		settingAll.logoutSecureButton.setVisibility(View.GONE);

		// Unlike RegisterStateRunnable's failure path, this resets all three panels regardless of
		// settingType.
		settingAll.checkStatusButton.setEnabled(false);
		settingAll.checkStatusButton.setTextColor(settingAll.getResources()
				.getColor(R.color.gray_selected_color));

	}

}
