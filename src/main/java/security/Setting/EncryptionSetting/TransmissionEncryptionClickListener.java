/*
 * Routes clicks on the four rows of the transmission encryption screen to
 * TransmissionEncryption.selectOption, each with its checkbox and its key (ESEC1007 to ESEC1010).
 * The default and system rows are gated on the source int pref; the disposable and ask-key rows
 * are not.
 */
package security.Setting.EncryptionSetting;

import android.view.View;

import security.Setting.data.Prefs;
import security.Setting.util.VipPrompt;

/**
 * Xử lý nhấn các hàng tùy chọn trong TransmissionEncryption.
 */
class TransmissionEncryptionClickListener implements View.OnClickListener {
    final TransmissionEncryption transmissionActivity;

    TransmissionEncryptionClickListener(TransmissionEncryption encryption) {
        this.transmissionActivity = encryption;
    }

    @Override
    public synchronized void onClick(View view) {
        if (view == this.transmissionActivity.defaultRow) {
            // The pref is read twice with default 4. Values 4 or 3, or an absent pref, select the
            // option; any other value, such as 2, shows the VIP prompt.
            if (Prefs.getIntPref(this.transmissionActivity.context, Prefs.sourceKey, 4) == 4
                    || Prefs.getIntPref(this.transmissionActivity.context, Prefs.sourceKey, 4) == 3) {
                this.transmissionActivity.selectOption(this.transmissionActivity.defaultCheckBox, "ESEC1007");
            } else {
                VipPrompt.showVipPrompt(this.transmissionActivity.context);
            }
        } else if (view == this.transmissionActivity.disposableRow) {
            this.transmissionActivity.selectOption(this.transmissionActivity.disposableCheckBox, "ESEC1008");
        } else if (view == this.transmissionActivity.systemRow) {
            if (Prefs.getIntPref(this.transmissionActivity.context, Prefs.sourceKey, 4) == 4
                    || Prefs.getIntPref(this.transmissionActivity.context, Prefs.sourceKey, 4) == 3) {
                this.transmissionActivity.selectOption(this.transmissionActivity.systemCheckBox, "ESEC1009");
            } else {
                VipPrompt.showVipPrompt(this.transmissionActivity.context);
            }
        } else if (view == this.transmissionActivity.askKeyRow) {
            this.transmissionActivity.selectOption(this.transmissionActivity.askKeyCheckBox, "ESEC1010");
        }
    }
}
