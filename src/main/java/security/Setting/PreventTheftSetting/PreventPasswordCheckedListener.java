/*
 * Checked-change handler for the default-password radio. Checking it unchecks the self-defined
 * radio, which runs SelfPreventPasswordCheckedListener, and writes an empty string under ESEC1004.
 * Unchecking it writes false to ESEC1052.
 */
package security.Setting.PreventTheftSetting;

import android.widget.CompoundButton;

import security.Setting.util.PreferenceStore;

class PreventPasswordCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	final ChoicePreventThiefPassword owner;

	PreventPasswordCheckedListener(ChoicePreventThiefPassword owner)
    {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (isChecked)
		{
			owner.selfPreventPasswordCheck.setChecked(false);
			PreferenceStore.putEncryptedString(owner.context, "ESEC1004", "");
		}
		else
		{
			PreferenceStore.putBooleanSetting(owner.context, "ESEC1052", false);
		}
	}
}
