/*
 * Reacts to the command-type spinner on EasyPreventTheft. It sets the password hint for the chosen
 * position and clears the password. It then records the position in selectedIndex and the matching
 * kindLabels entry in inputText, which ThiefSettingSaveListener uses to tag the password.
 */
package security.Setting.PreventTheftSetting;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import ect.emessager.main.R;
import security.Setting.util.PreferenceStore;

// 防盗指令类型选择的监听器
class ThiefModeSelectListener implements AdapterView.OnItemSelectedListener
{
	final EasyPreventTheft theft;

	ThiefModeSelectListener(EasyPreventTheft theft)
	{
		this.theft = theft;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// 如果没开启锁机功能
		boolean lockEnabled = PreferenceStore.getBooleanSetting(
				theft, "ESEC1047", false);
		// When ESEC1047 is unset or false, the user is told to enable locking first and the
		// spinner is moved back to item 0; this call still continues with the position it
		// received.
		if (!lockEnabled) {
			Toast.makeText(theft.context,
					theft.getString(R.string.private_lock_phone_first),
					2000).show();
			theft.kindSpinner.setSelection(0);
			theft.passwordEdit.setHint(R.string.private_input_password_theft);
		}
		// Position 0 gets the plain theft password hint and any other position the
		// control-password hint; the text is cleared in both cases.
		if (position == 0) {
			theft.passwordEdit.setHint(R.string.private_input_password_theft);
			theft.passwordEdit.setText("");
		} else {
			theft.passwordEdit.setHint(R.string
					.private_input_password_theft_control);
			theft.passwordEdit.setText("");
		}
		theft.selectedIndex = position;
		// position indexes kindLabels directly, so the array needs at least as many entries as the
		// spinner has items.
		theft.inputText = EasyPreventTheft.kindLabels[position];
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
