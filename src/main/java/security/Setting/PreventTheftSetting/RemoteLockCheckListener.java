/*
 * Checking the box unchecks systemAlarmRadio; unchecking it writes false under ESEC1020 through
 * PreferenceStore.putBooleanSetting, using the RemoteOperate context.
 */
package security.Setting.PreventTheftSetting;

import android.widget.CompoundButton;

import security.Setting.util.PreferenceStore;

class RemoteLockCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final RemoteOperate operate;

	RemoteLockCheckListener(RemoteOperate operate)
	{
		this.operate = operate;
	}
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		if (isChecked)
			operate.systemAlarmRadio.setChecked(false);
		else
			PreferenceStore.putBooleanSetting(operate.context, "ESEC1020", false);
	}
}
