/*
 * Checking the box unchecks securityAlarmRadio; unchecking it writes false under ESEC1019 through
 * PreferenceStore.putBooleanSetting, using the RemoteOperate context.
 */
package security.Setting.PreventTheftSetting;

import android.widget.CompoundButton;

import security.Setting.util.PreferenceStore;

class RemoteWipeCheckListener implements
		CompoundButton.OnCheckedChangeListener
{
	final RemoteOperate operate;

	RemoteWipeCheckListener(RemoteOperate operate)
	{
		this.operate = operate;
	}
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (isChecked)
			operate.securityAlarmRadio.setChecked(false);
		else
			PreferenceStore.putBooleanSetting(operate.context, "ESEC1019", false);
	}
}
