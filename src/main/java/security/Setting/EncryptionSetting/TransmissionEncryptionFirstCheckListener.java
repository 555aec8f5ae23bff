package security.Setting.EncryptionSetting;

import android.widget.CompoundButton;

import security.Setting.data.Prefs;

/**
 * Khi defaultCheckBox được chọn thì bỏ chọn các ô khác, khi bỏ chọn thì lưu trạng thái.
 */
/* package */ class TransmissionEncryptionFirstCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TransmissionEncryption transmissionActivity;

    /* package */ TransmissionEncryptionFirstCheckListener(TransmissionEncryption encryption) {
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
            transmissionActivity.systemCheckBox.setChecked(false);
            transmissionActivity.askKeyCheckBox.setChecked(false);
        } else {
            Prefs.putBooleanPref(transmissionActivity.context, "ESEC1007", transmissionActivity.defaultCheckBox.isChecked());
        }
    }
}
