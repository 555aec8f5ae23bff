/*
 * Handles a change to the secure show-mode switch. Turning it on records the secure mode and
 * unchecks the default and contacts switches, so only one mode stays on.
 */
package ect.emessager.main.ui;

import android.preference.Preference;

class SecureShowChangeListener implements Preference.OnPreferenceChangeListener {
    final SecureMessageShowMode mode;

    SecureShowChangeListener(SecureMessageShowMode mode) {
        this.mode = mode;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if ((Boolean) newValue) {
            SecureMessageShowMode.setShowMode("default_show_seucre_message_key");
            mode.defaultShowPref.setChecked(false);
            mode.contactsPref.setChecked(false);
            return true;
        }
        // Returning false rejects an attempt to switch this preference off, so it stays on.
        return false;
    }
}
