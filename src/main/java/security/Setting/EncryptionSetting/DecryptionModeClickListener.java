/*
 * Routes a tap on one of DecryptionMode's two rows to selectOption, with that row's radio button
 * and preference key; taps on other views do nothing.
 */
package security.Setting.EncryptionSetting;

import android.view.View;

class DecryptionModeClickListener implements View.OnClickListener {

    final DecryptionMode decryptionActivity;

    DecryptionModeClickListener(DecryptionMode activity) {
        this.decryptionActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == decryptionActivity.manualRow)
            decryptionActivity.selectOption(decryptionActivity.manualCheckBox, "ESEC1011");
        else if (v == decryptionActivity.autoRow)
            decryptionActivity.selectOption(decryptionActivity.autoCheckBox, "ESEC1012");

    }

}
