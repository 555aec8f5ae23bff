package security.Setting;

import android.view.View;

/**
 * Accepts clicks and does nothing with them.
 */
class TextClickListener implements View.OnClickListener {

	final SettingAll settingAll;

	TextClickListener(SettingAll settingAll) {
		this.settingAll = settingAll;
	}

	public void onClick(View v) {
		//empty
	}
}
