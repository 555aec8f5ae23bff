/*
 * Click handler for the PreventThiefPhone screen. The cancel button stores an empty encrypted
 * string under ESEC_1002 and clears the field. The save button accepts the field only when it is
 * non-empty and AntiTheftHelper.isMobileNumber passes. It then stores the number, finishes the
 * activity and confirms with a toast.
 */
package security.Setting.PreventTheftSetting;

import android.view.View;
import android.widget.Toast;

import ect.emessager.main.R;
import security.Setting.util.AntiTheftHelper;
import security.Setting.util.PreferenceStore;

// 创建设置手机号码的监听器
class PhoneNumberSaveListener implements View.OnClickListener
{
	final PreventThiefPhone phone;

	PhoneNumberSaveListener(PreventThiefPhone phone)
	{
		this.phone = phone;
	}
	@Override
	public void onClick(View v) {
		if (v == phone.cancelButton) {
			PreferenceStore
					.putEncryptedString(phone.context, "ESEC_1002", "");// 设置号码为空
			phone.phoneEdit.setText("");// 设置编辑框内容为空
		} else if (v == phone.savePhoneButton) {
			// Empty input is checked first so it gets its own message instead of the
			// not-a-phone-number one.
			if (phone.phoneEdit.getText().toString().equals("")) {
				Toast.makeText(phone.context, phone.getString(R.string.input_can_not_none),
						2000).show();
				return;
			} else if (!AntiTheftHelper.isMobileNumber(phone.phoneEdit
					.getText().toString())) {
				Toast.makeText(phone.context,
						phone.getString(R.string.input_not_phone_number), 2000)
						.show();
				return;
			} else if (AntiTheftHelper.isMobileNumber(phone.phoneEdit.getText()
					.toString())) {// 如果是手机号码，则提示号码保存成功
				// The number is written before finish(), so it is saved before the screen closes.
				PreferenceStore.putEncryptedString(phone.context, "ESEC_1002",
						phone.phoneEdit.getText().toString());
				phone.finish();
				Toast.makeText(phone.context,
						phone.getString(R.string.save_phone_num_success), 2000)
						.show();
			}
		}
	}
}
