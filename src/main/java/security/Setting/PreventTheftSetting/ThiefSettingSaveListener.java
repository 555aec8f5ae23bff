/*
 * Sends an anti-theft command by SMS when the send button is clicked. After
 * PasswordLockout.checkSimCard passes, the phone number must be non-empty and pass isMobileNumber,
 * and the password must be non-empty. The password is then wrapped with inputText when that is set
 * and sent to the number via AntiTheftHelper.sendSms. Finally EasyPreventTheft.initialized is set
 * to true.
 */
package security.Setting.PreventTheftSetting;

import android.view.View;
import android.widget.Toast;

import com.zaldevo.common.TagCodec;

import ect.emessager.main.R;
import security.Setting.util.AntiTheftHelper;
import security.Setting.util.PasswordLockout;

// 创建一个保存防盗手机设置的监听器
class ThiefSettingSaveListener implements View.OnClickListener
{
	final EasyPreventTheft theft;

	ThiefSettingSaveListener(EasyPreventTheft theft)
	{
		this.theft = theft;
	}
	@Override
	public void onClick(View v) {
		if (v == theft.sendButton) {
			// When the SIM check fails, the click does nothing here and shows no toast.
			if (PasswordLockout.checkSimCard(theft.context)) {
				String getPhoneNumber = theft.phoneEdit.getText().toString();// 获得设置防盗手机号码
				String getPassword = theft.passwordEdit.getText().toString();// 获得防盗手机密码
				if ((getPhoneNumber.equals(""))
						|| (!AntiTheftHelper
								.isMobileNumber(getPhoneNumber))) {
					Toast.makeText(theft.context,
							theft.getString(R.string.phone_number_can_not_none),
							2000).show();
					return;
				} else if (getPassword.equals("")) {
					Toast.makeText(theft.context,
							theft.getString(R.string.security_password_can_not_none),
							2000).show();
					return;
				} else {
					// inputText is set by ThiefModeSelectListener; an empty value sends the
					// password unwrapped.
					if (!"".equals(theft.inputText)) {
						getPassword = TagCodec.wrapSection(getPassword,
								theft.inputText);
					}
					// The success toast is shown before sendSms is called, so it does not depend
					// on the send result.
					Toast.makeText(
							theft.context,
							theft.kindSpinner.getSelectedItem().toString() + theft.getString
									(R.string.command_send_success), 2000)
							.show();

					AntiTheftHelper.sendSms(theft.context, getPhoneNumber,
							getPassword);
					EasyPreventTheft.initialized = true;
				}
			}
		}
	}
}
