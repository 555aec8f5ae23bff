/*
 * Handles taps on EncryptionLevel's two rows. Junior can always be selected; senior is selected
 * only when the int under Prefs.sourceKey is 4, and otherwise VipPrompt.showVipPrompt is called.
 */
package security.Setting.EncryptionSetting;

import android.view.View;

import security.Setting.data.Prefs;
import security.Setting.util.VipPrompt;

class EncryptionLevelClickListener implements View.OnClickListener {

    final EncryptionLevel levelActivity;

    EncryptionLevelClickListener(EncryptionLevel activity) {
        this.levelActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == levelActivity.juniorRow)
            levelActivity.selectOption(levelActivity.juniorCheckBox, "ESEC1013");
        else if (v == levelActivity.seniorRow)
            if (Prefs.getIntPref(levelActivity.context, Prefs.sourceKey, 
    				4) == 4)
            levelActivity.selectOption(levelActivity.seniorCheckBox, "ESEC1015");
            else
            	VipPrompt.showVipPrompt(levelActivity.context);

    }

}
