/*
 * Click listener that opens the conversation list, using the SettingAll screen as the launching
 * context.
 */
package security.Setting;

import android.view.View;

import ect.emessager.main.ui.ConversationList;

class ConversationListClickListener implements View.OnClickListener {

	final SettingAll settingAll;

	ConversationListClickListener(SettingAll settingAll) {
		this.settingAll = settingAll;
	}

	public void onClick(View v) {

		ConversationList.open(settingAll);

	}
}
