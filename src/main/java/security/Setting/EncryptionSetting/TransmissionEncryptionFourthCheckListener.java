package security.Setting.EncryptionSetting;

import android.widget.CompoundButton;

import security.Setting.data.Prefs;

/**
 * Khi askKeyCheckBox được chọn thì bỏ chọn các ô khác, khi bỏ chọn thì lưu trạng thái.
 */
/* package */ class TransmissionEncryptionFourthCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TransmissionEncryption transmissionActivity;

    /* package */ TransmissionEncryptionFourthCheckListener(TransmissionEncryption encryption) {
        this.transmissionActivity = encryption;
    }

    /**
     * Checking this box unchecks the other three. Their listeners then store false under their own
     * keys. This key is written here only when it becomes unchecked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            transmissionActivity.disposableCheckBox.setChecked(false);
            transmissionActivity.defaultCheckBox.setChecked(false);
            transmissionActivity.systemCheckBox.setChecked(false);
        } else {
            Prefs.putBooleanPref(transmissionActivity.context, "ESEC1010", transmissionActivity.askKeyCheckBox.isChecked());
        }
    }
}
