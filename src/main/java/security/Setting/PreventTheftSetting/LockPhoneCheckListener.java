/*
 * Pairs the lock-phone checkbox with eachTimePasswordRadio: checking it unchecks that radio, and
 * unchecking it writes false under ESEC1036 through Prefs.
 */
package security.Setting.PreventTheftSetting;

import android.widget.CompoundButton;

import security.Setting.data.Prefs;

class LockPhoneCheckListener implements
		CompoundButton.OnCheckedChangeListener
{
		final EnterSecureMode mode;

		LockPhoneCheckListener(EnterSecureMode mode)
		{
			this.mode = mode;
		}

	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// The stored flag changes only when the box is cleared; checking it only updates the other
		// radio.
		if (isChecked)
			mode.eachTimePasswordRadio.setChecked(false);
		else
			Prefs.putBooleanPref(mode.context, "ESEC1036", false);
	}
}
