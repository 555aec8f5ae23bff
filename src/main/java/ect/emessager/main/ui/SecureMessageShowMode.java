/*
 * Preference screen with three check boxes for how secure messages are shown, where setShowMode
 * stores at most one of the three keys as true. The check boxes are found by the same keys that
 * setShowMode writes. Each gets its own change listener once all three are found.
 */
package ect.emessager.main.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.Window;

import ect.emessager.main.MmsApp;
import ect.emessager.main.R;

import security.Setting.Activity.ECTLPreferenceActivity;

public class SecureMessageShowMode extends ECTLPreferenceActivity
{
    CheckBoxPreference contactsPref;
    CheckBoxPreference defaultShowPref;
    CheckBoxPreference secureShowPref;

    private void bindPreferenceListeners() {
        contactsPref.setOnPreferenceChangeListener(new ContactsModeChangeListener(this));
        defaultShowPref.setOnPreferenceChangeListener(new DefaultShowChangeListener(this));
        secureShowPref.setOnPreferenceChangeListener(new SecureShowChangeListener(this));
    }

    /**
     * Writes all three booleans in one commit, so a matching key turns the other two off, and a
     * key matching none stores false for all three. A null key writes nothing and only prints a
     * stack trace. It uses the application instance as context, so it works without this activity.
     */
    public static void setShowMode(String key) {
        if (key == null)
        {
            try
            {
                throw new Exception("\"keyString\" can not be null or \"\"");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MmsApp.peekInstance());
            SharedPreferences.Editor edit = prefs.edit();

            edit.putBoolean("contacts_setting_key", key
                    .equals("contacts_setting_key"));
            edit.putBoolean("default_show_message_key", key.equals("default_show_message_key"));
            edit.putBoolean("default_show_seucre_message_key", key.equals("default_show_seucre_message_key"));
            edit.commit();
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        // The custom title and theme are set before super.onCreate and before any content is
        // added, because window features must be requested first.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setTheme(R.style.pref_title_bar);

        super.onCreate(icicle);
        addPreferencesFromResource(R.xml.secure_message_show_mode);

        // findPreference returns null for a key missing from secure_message_show_mode, which would
        // make bindPreferenceListeners throw.
        contactsPref = (CheckBoxPreference) findPreference("contacts_setting_key");
        defaultShowPref = (CheckBoxPreference) findPreference("default_show_message_key");
        secureShowPref = (CheckBoxPreference) findPreference("default_show_seucre_message_key");
        bindPreferenceListeners();// listen the change of prefs
    }

    @Override
    protected void onResume() {
        super.onResume();
        TitleBar.getInstance(this).setTitle(R.string.secure_message_show_mode, true);
    }
}
