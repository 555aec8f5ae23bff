/*
 * Shows the notice settings from an XML preference screen, then removes the cheat-status and
 * message-player entries from it. The cheat-status entry stays in a field: a click on it starts
 * CamouflageMessage, and whenever the window gains focus its summary is set from the stored
 * boolean under the same key.
 */
package security.Setting.NoticeSetting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;
import android.view.Window;

import ect.emessager.main.R;
import ect.emessager.main.ui.TitleBar;

import security.Setting.Activity.ECTLPreferenceActivity;
import security.Setting.TheApplicationSetting.CamouflageMessage;

public class NoticeSetting extends ECTLPreferenceActivity {

    private Context context8 = this;
    private Preference cheatStatusPref;
    /**
     * Found with a cast, so the key must name a RingtonePreference in the XML or onCreate throws.
     */
    private RingtonePreference ringtonePref;

    private void initPreferences() {
        cheatStatusPref = this
                .findPreference("key_normal_sms_cheat_status");
        ringtonePref = (RingtonePreference) this
                .findPreference("key_normal_sms_notification_Ringtone");
    }

    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and theme come before super.onCreate and the preference load, because
        // window features must be requested before content.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        this.setTheme(R.style.pref_title_bar);

        super.onCreate(savedInstanceState);
        this.addPreferencesFromResource(R.xml.private_noticesetting);
        initPreferences();
        // Removal runs after the lookups, so the field still holds the entry whose summary
        // onWindowFocusChanged sets.
        this.getPreferenceScreen().removePreference(cheatStatusPref);
        this.getPreferenceScreen().removePreference((CheckBoxPreference)this
                        .findPreference("message_player_key"));
    }

    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
            Preference preference) {
        if (preference == cheatStatusPref) {
            Intent intent = new Intent(context8, CamouflageMessage.class);
            startActivity(intent);

        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    protected void onResume() {
        super.onResume();

        TitleBar.getInstance(context8).setTitle(
                R.string.private_notification_setting, true);
    }

    public void onWindowFocusChanged(boolean hasFocus) {

        if (hasFocus) {
            // The status is reread from the default preferences each time the window regains focus,
            // so a change made in CamouflageMessage shows on return.
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            // A missing value counts as on, so the summary reads enabled until the setting is
            // stored as false.
            boolean isEnabled = pref
                    .getBoolean(
                            "key_normal_sms_cheat_status",
                            true);
            String str = isEnabled ? "已开启" : "未开启";
            cheatStatusPref.setSummary(str);

        }
    }
}
