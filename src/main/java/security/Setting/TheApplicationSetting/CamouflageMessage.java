/*
 * Preference screen with a status entry and a notification-text entry, loaded from an XML resource
 * under a custom title bar. Clicking the status entry flips its title between the open and closed
 * strings. Clicking the text entry puts a default text into an empty edit box. Each time the
 * window gains focus, the status title is rebuilt from the stored boolean.
 */
package security.Setting.TheApplicationSetting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.Window;

import ect.emessager.main.R;
import ect.emessager.main.ui.TitleBar;

import security.Setting.Activity.ECTLPreferenceActivity;

public class CamouflageMessage extends ECTLPreferenceActivity {
    private EditTextPreference textPreference;
    private Preference statusPreference;
    private Context context = CamouflageMessage.this;

    void findPreferences() {

        statusPreference = findPreference("key_normal_sms_cheat_status");
        textPreference = (EditTextPreference) findPreference("key_normal_sms_notification_text");

    }

    @Override
    protected void onCreate(Bundle icicle) {
        // The custom-title feature and the theme are set before super.onCreate and before any
        // content is added, as Android needs window features requested before content is set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setTheme(R.style.pref_title_bar);
        super.onCreate(icicle);
        addPreferencesFromResource(R.xml.private_camouflagemessage);
        TitleBar.getInstance(context).setTitle(R.string.Camouflage_message, true);
        findPreferences();

    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {

        if (preference == statusPreference) {
            // Only a title equal to one of the two strings is toggled; any other title is left
            // alone.
            if (statusPreference.getTitle().equals(this.getString(R.string.ect_is_colse))) {
                statusPreference.setTitle(this.getString(R.string.ect_is_open));
            } else if (statusPreference.getTitle().equals(this.getString(R.string.ect_is_open))) {
                statusPreference.setTitle(this.getString(R.string.ect_is_colse));
            }

        } else if (preference == textPreference) {
            // The default fills only an empty box, so text the user already typed is kept.
            if ("".equals(textPreference.getEditText().getText().toString())) {
                textPreference.getEditText().setText(this.getString(R.string.ect_have_infmation));
            }
        }

        return super.onPreferenceTreeClick(preferenceScreen, preference);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // On every focus gain the title is re-read from storage, which replaces any toggle made by
        // a click. It is read from the default preferences, which the check box writes, and a
        // missing value counts as open.
        if (hasFocus) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            boolean temp = prefs.getBoolean("key_normal_sms_cheat_status", true);

            statusPreference.setTitle(temp ? this.getString(R.string.ect_is_open) : this.getString(R.string.ect_is_colse));

        }

    }

}
