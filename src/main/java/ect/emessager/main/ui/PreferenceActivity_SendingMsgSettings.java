/*
 * Shows the sending-message settings screen, built wholly from the send_settings_preferences XML
 * with no custom handling.
 */
package ect.emessager.main.ui;

import android.os.Bundle;

import ect.emessager.main.R;

import security.Setting.Activity.ECTLPreferenceActivity;

public class PreferenceActivity_SendingMsgSettings extends ECTLPreferenceActivity {

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        addPreferencesFromResource(R.xml.send_settings_preferences);

    }

}
