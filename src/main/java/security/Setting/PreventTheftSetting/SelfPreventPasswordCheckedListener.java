/*
 * Checked-change handler for the self-defined password radio. Checking it unchecks the default
 * radio, which runs PreventPasswordCheckedListener and writes false to ESEC1052. Unchecking it
 * writes false to ESEC1051.
 */
package security.Setting.PreventTheftSetting;

import android.view.View;
import android.widget.CompoundButton;

import security.Setting.util.PreferenceStore;

class SelfPreventPasswordCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	final ChoicePreventThiefPassword owner;

	SelfPreventPasswordCheckedListener(ChoicePreventThiefPassword owner)
    {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (isChecked)
		{
			owner.preventPasswordCheck.setChecked(false);
			String mySelfPassword = PreferenceStore.getEncryptedString(owner.context, "ESEC1004", "");
			// With no password stored under ESEC1004, the handler returns here, leaving ESEC1051
			// and the modify row unchanged even though the default radio was just unchecked.
			if (mySelfPassword.equals("")) 
			{
				return;
			}
			PreferenceStore.putBooleanSetting(owner.context, "ESEC1051", true);
			owner.selfPreventPasswordButtonLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			PreferenceStore.putBooleanSetting(owner.context, "ESEC1051", false);
			// The modify row is hidden only when a password is stored; with an empty ESEC1004 it
			// keeps its current visibility.
			if (!PreferenceStore.getEncryptedString(owner.context, "ESEC1004", "").equals("")) 
			{
				owner.selfPreventPasswordButtonLayout.setVisibility(View.GONE);
			}
		}
	}
}
