/*
 * Handles clicks on the rows of ApplicationSetting by comparing the clicked view with the owner's
 * row fields. Two rows build input dialogs from the InputDialogHelper singleton and hand this
 * object to their button listeners, which reach the owner's fields through it. The other three
 * rows start the backup screen, the run-mode screen or the system settings. Values are read from
 * and written to encrypted or encoded preferences under fixed keys.
 */
package security.Setting.TheApplicationSetting;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.R;
import ect.emessager.main.ui.RunModeAfterExit;

import security.Setting.SettingAll;
import security.Setting.data.Prefs;
import security.Setting.util.InputDialogHelper;
import security.Setting.util.PreferenceStore;

class ApplicationSettingClickListener implements View.OnClickListener {
    /**
     * The screen whose fields are read and written; button listeners reach it as owner.owner.
     */
    final ApplicationSetting owner;

    ApplicationSettingClickListener(ApplicationSetting inOwner) {
        owner = inOwner;
    }

    @Override
    public void onClick(View v) {
        if (v == owner.savePhoneNumberLayout) {
            // 保存手机号码
            InputDialogHelper dialogHelper = InputDialogHelper.getInstance();
            // The edit box and message view are taken from the helper after createLayout and
            // stored on the owner, so PhoneNumberOkListener can read the entry.
            LinearLayout layout = dialogHelper.createLayout(owner.context);
            owner.phoneNumberEdit = dialogHelper.getNumberInput();
            owner.phoneNumberEdit.setInputType(InputType.TYPE_CLASS_PHONE);

            owner.phoneNumberSummary = dialogHelper.getMessageView();
            owner.phoneNumberSummary.setText(owner.getString(R.string.set_save_phone_number));
            // setKeyListener also takes the input type from PhoneNumberKeyListener, so its number
            // class replaces the phone class set just above.
            owner.phoneNumberEdit.setKeyListener(owner.keyListener);
            // A saved number is read back and shown for editing; an empty result leaves the box
            // blank.
            String numberStr = PreferenceStore.getEncryptedString(
                    owner.context, "ESEC_1002", "");
            if (!"".equals(numberStr)) {
                owner.phoneNumberEdit.setText(numberStr);
            }
            // Cancel restores the dialog's showing state before dismissing; OK validates the entry
            // and may keep the dialog open.
            owner.savePhoneNumberDialog = new CustomDialogBuilder(owner.context)
                    .setView(layout)
                    .setNegativeButton(R.string.cancel, new CancelDialogListener(this))
                    .setPositiveButton(R.string.ok, new PhoneNumberOkListener(this))
                    .create();
            owner.savePhoneNumberDialog.setTitle(R.string.show_action);
            owner.savePhoneNumberDialog.show();
        } else if (v == owner.backUpLayout) {
            Intent intent = new Intent(
                    owner.context,
                    InformationBackUp.class
            );
            owner.startActivity(intent);
        } else if (v == owner.modifySecurityNameLayout) {
            // 修改安全名称
            InputDialogHelper dialogHelper = InputDialogHelper.getInstance();
            LinearLayout layout = dialogHelper.createLayout(owner.context);
            final EditText etContact = dialogHelper.getNumberInput();
            owner.setHintWithColor(etContact, R.string.private_input_security_name);
            TextView tvMessage = dialogHelper.getMessageView();
            if (tvMessage != null) {
                tvMessage.setVisibility(View.GONE);
            }
            // set old security name
            String oldName = Prefs.getEncodedPref(owner.context, "ESEC1028", etContact
                    .getText().toString());
            if (!"".equals(oldName) && etContact != null) {
                etContact.setText(oldName);
                etContact.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            EditText etMessage = dialogHelper.getSecondInput();
            etMessage.setVisibility(View.GONE);
            // show() both builds and displays the dialog, and its result is kept in
            // securityNameDialog.
            owner.securityNameDialog = new CustomDialogBuilder(owner.context)
                    .setView(layout)
                    .setTitle(owner.getString(R.string.show_action))
                    .setMessage(owner.getString(R.string.private_input_security_name))
                    .setNegativeButton(owner.getString(R.string.cancel), new SecurityNameCancelListener(this))
                    .setPositiveButton(owner.getString(R.string.ok), new SecurityNameSaveListener(this, etContact)).show();

        } else if (v == owner.sendMessageModeLayout) {
            Intent intent = new Intent(
                    owner.context,
                    RunModeAfterExit.class
            );
            owner.startActivity(intent);
        } else if (v == owner.netSettingLayout) {
            SettingAll.openSystemSettings(owner.context);
        }

    }

}
