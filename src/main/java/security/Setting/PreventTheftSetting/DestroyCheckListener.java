/*
 * Keeps two secure-mode options apart: checking this box unchecks firstPasswordRadio, and
 * unchecking it writes false under ESEC1037 through Prefs.
 */
package security.Setting.PreventTheftSetting;

import android.widget.CompoundButton;

import security.Setting.data.Prefs;

class DestroyCheckListener implements
		CompoundButton.OnCheckedChangeListener
{
	final EnterSecureMode mode;

	DestroyCheckListener(EnterSecureMode mode)
	{
		this.mode = mode;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the uncheck path touches preferences; the check path changes the other radio and
		// writes nothing itself.
		if (isChecked) {
			mode.firstPasswordRadio.setChecked(false);
			
		} else
		Prefs.putBooleanPref(mode.context, "ESEC1037", false);
	}
}
