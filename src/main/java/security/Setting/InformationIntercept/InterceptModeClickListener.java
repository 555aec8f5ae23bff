/*
 * Switches between two intercept modes: index 0 for the smart button or row, and 1 for the
 * blacklist button or row. The chosen index is saved in default shared preferences. OK reports the
 * checked mode's name through InterceptMode.callback and finishes the screen.
 */
package security.Setting.InformationIntercept;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class InterceptModeClickListener implements View.OnClickListener {
	final InterceptMode interceptMode;

	InterceptModeClickListener(final InterceptMode interceptmode) {
		interceptMode = interceptmode;
	}

	@Override
	public void onClick(final View v) {
		final SharedPreferences mSP = PreferenceManager.getDefaultSharedPreferences(interceptMode);
		final SharedPreferences.Editor editor = mSP.edit();
		if (v != interceptMode.smartModeButton && v != interceptMode.smartModeLayout) {
			if (v == interceptMode.blackListModeButton || v == interceptMode.blackListModeLayout) {
				// Tapping the mode that is already checked returns early, so nothing is written.
				if (interceptMode.blackListModeButton.isChecked()) {
					return;
				}
				interceptMode.updateRadioButtons(1);
				interceptMode.lastMode = interceptMode.modeNames[1];
				editor.putInt("information_intercept_mode", 1);
			} else if (v == interceptMode.okButton) {

				// The blacklist button decides the result: checked gives modeNames[1], otherwise
				// modeNames[0].
				interceptMode.lastMode = interceptMode.modeNames[interceptMode.blackListModeButton.isChecked() ? 1 : 0];
				InterceptMode.callback.onWordSelected(interceptMode.lastMode);
				interceptMode.finish();
			}
		} else {
			if (interceptMode.smartModeButton.isChecked()) {
				return;
			}
			interceptMode.updateRadioButtons(0);
			interceptMode.lastMode = interceptMode.modeNames[0];
			editor.putInt("information_intercept_mode", 0);
		}
		// Reached both for a mode change and for OK; for OK the editor holds no pending change.
		editor.commit();
		editor.clear();
	}
}
