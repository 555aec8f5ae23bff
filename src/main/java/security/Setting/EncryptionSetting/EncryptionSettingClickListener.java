/*
 * Opens the EncryptionLevel screen when the settings activity's level row is tapped, using the
 * activity both as the Intent's context and as the caller of startActivity; other views are
 * ignored.
 */
package security.Setting.EncryptionSetting;

import android.content.Intent;
import android.view.View;

/**
 * Click listener for the encryption setting
 */
class EncryptionSettingClickListener implements View.OnClickListener {

    final EncryptionSetting settingActivity;

    EncryptionSettingClickListener(EncryptionSetting activity) {
        this.settingActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == settingActivity.levelRow)
            settingActivity.startActivity(new Intent(settingActivity.context, EncryptionLevel.class));
    }

}
