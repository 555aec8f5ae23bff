/*
 * Builds and shows the registration prompt for SettingAll on each message, whatever the message
 * holds. The negative button closes it, and the positive button starts registration on a
 * background thread. Its strings come from SettingAll while the dialog uses SettingAll's context
 * field, so both must be set before a message is sent.
 */
package security.Setting;

import android.os.Handler;
import android.os.Message;

import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.R;

class RegisterPromptHandler extends Handler {

	final SettingAll settingAll;

	RegisterPromptHandler(SettingAll settingAll) {

		this.settingAll = settingAll;

	}

	@Override
	public void handleMessage(Message msg) {
		
		CustomDialogBuilder builder = new CustomDialogBuilder(
				settingAll.context);

		builder.setMessage(settingAll.getString(R.string.im_register_text))
				.setNegativeButton(
						settingAll.getString(R.string.im_later_say_text),
						new DismissDialogListener(this));

		builder.setPositiveButton(
				settingAll.getString(R.string.im_new_number_account_text),
				new NewNumberAccountListener(this)).create().show();

		super.handleMessage(msg);
	}

}
