/*
 * Handles a change to the default show-mode switch. Turning it on records the default mode and
 * unchecks the contacts and secure switches, so only one mode stays on.
 */
package ect.emessager.main.ui;

import android.preference.Preference;

class DefaultShowChangeListener implements Preference.OnPreferenceChangeListener {
    final SecureMessageShowMode mode;

    DefaultShowChangeListener(SecureMessageShowMode mode) {
        this.mode = mode;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if ((Boolean) newValue) {
            SecureMessageShowMode.setShowMode("default_show_message_key");
            mode.contactsPref.setChecked(false);
            mode.secureShowPref.setChecked(false);
            return true;
        }
        // Returning false rejects an attempt to switch this preference off, so it stays on.
        return false;
    }
}
