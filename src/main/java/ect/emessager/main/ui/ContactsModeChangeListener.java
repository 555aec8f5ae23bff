/*
 * Handles a change to the contacts show-mode switch. Turning it on records the contacts mode and
 * unchecks the other two show-mode switches, so only one of the three stays on.
 */
package ect.emessager.main.ui;

import android.preference.Preference;

class ContactsModeChangeListener implements Preference.OnPreferenceChangeListener {
    final SecureMessageShowMode mode;

    ContactsModeChangeListener(SecureMessageShowMode mode) {
        this.mode = mode;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if ((Boolean) newValue) {
            SecureMessageShowMode.setShowMode("contacts_setting_key");
            mode.defaultShowPref.setChecked(false);
            mode.secureShowPref.setChecked(false);
            return true;
        }
        // Returning false rejects the change, so an attempt to switch this preference off is not
        // applied.
        return false;
    }
}
