/*
 * Click handler that opens SettingAll's settings page 1, titled with the main settings string from
 * the owner EctFunctionList.
 */
package ect.emessager.main.ui;

import android.view.View;

import ect.emessager.main.R;

import security.Setting.SettingAll;

class MainSettingsClickListener implements View.OnClickListener {
    final EctFunctionList owner;

    MainSettingsClickListener(EctFunctionList owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The user clicked on the Settings button.
        SettingAll.startSettings(owner.context, 1,
				owner.getString(R.string.main_settings));
    }
}
