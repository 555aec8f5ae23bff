/*
 * Routes clicks on the secure-mode screen. The two password rows go to selectOption with keys
 * ESEC1036 and ESEC1037. The home-key and sleep rows go to toggleOption with ESEC1048 and
 * ESEC1049. Each row reacts the same whether its layout or its button is clicked.
 */
package security.Setting.PreventTheftSetting;

import android.view.View;

// 创建一个保护设置点击的监听器
class SecureModeClickListener implements View.OnClickListener
{
	final EnterSecureMode mode;

	SecureModeClickListener(EnterSecureMode mode)
	{
		this.mode = mode;
	}
	@Override
	public void onClick(View v) {
		if ((v == mode.firstPasswordLayout) || (v == mode.firstPasswordRadio)) {
			mode.selectOption(mode.firstPasswordRadio, "ESEC1036");
		} else if ((v == mode.eachTimePasswordLayout)
				|| (v == mode.eachTimePasswordRadio)) {
			mode.selectOption(mode.eachTimePasswordRadio, "ESEC1037");
		} else if ((v == mode.homeKeyboardLayout) || (v == mode.homeKeyboardCheck)) {
			// A clicked checkbox has already toggled itself; flipping it back gives toggleOption
			// the same pre-click state that a row click would.
			if (v == mode.homeKeyboardCheck) {
				mode.homeKeyboardCheck.setChecked(!mode.homeKeyboardCheck.isChecked());
			}
			mode.toggleOption(mode.homeKeyboardCheck, "ESEC1048");
		} else if ((v == mode.sleepThenLayout) || (v == mode.sleepThenCheck)) {
			if (v == mode.sleepThenCheck) {
				mode.sleepThenCheck.setChecked(!mode.sleepThenCheck.isChecked());
			}
			mode.toggleOption(mode.sleepThenCheck, "ESEC1049");
		}
	}
}
