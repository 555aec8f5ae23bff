/*
 * Builds and shows the registration prompt for Setting on each message, whatever the message
 * holds. The negative button just closes it, and the positive button starts registration. Because
 * the dialog is built on the handler's thread, background code such as ConnectImRunnable only
 * needs to send a message through showRegisterDialog.
 */
package security.Setting;

import android.os.Handler;
import android.os.Message;

import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.R;

/**
 * 注册弹出用户提示对话框
 */
class RegisterDialogHandler extends Handler {

	final Setting setting;

	RegisterDialogHandler(Setting setting) {

		this.setting = setting;
	}

	@Override
	public void handleMessage(Message msg) {

		CustomDialogBuilder builder = new CustomDialogBuilder(setting);

		builder.setMessage(setting.getString(R.string.im_register_text))
				.setNegativeButton(
						setting.getString(R.string.im_later_say_text),
						new DismissLaterListener(this));

		builder.setPositiveButton(
				setting.getString(R.string.im_new_number_account_text),
				new NewNumberAccountDialogListener(this)).create().show();

		super.handleMessage(msg);
	}

}
