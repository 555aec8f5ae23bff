/*
 * Mirrors a checkbox into a boolean setting: every check change writes the new state under key
 * ESEC1021 through PreferenceStore.putBooleanSetting, using the owning RemoteOperate's context.
 */
package security.Setting.PreventTheftSetting;

import android.widget.CompoundButton;

import security.Setting.util.PreferenceStore;

class AutoForwardCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final RemoteOperate operate;

	AutoForwardCheckListener(RemoteOperate operate) 
	{
		this.operate = operate;
	}
	 public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	 {
		 PreferenceStore.putBooleanSetting(operate.context, "ESEC1021", isChecked);
	 }
}
