package security.Setting;

import android.view.View;

/**
 * Accepts clicks and does nothing with them.
 */
class NoOpClickListener implements View.OnClickListener {

	final SettingAll settingAll;

	NoOpClickListener(SettingAll settingAll) {
		this.settingAll = settingAll;
	}

	public void onClick(View v) {
		//empty
	}
}
