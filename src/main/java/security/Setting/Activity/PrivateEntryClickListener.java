/*
 * Click handler for three buttons of PrivateEntryPassword, told apart by identity. The next button
 * either saves a new password or checks an entered one, depending on hadExtra. When contextExtra
 * is "main_settings" it reads and writes "ESEC9999" through Prefs; otherwise it uses "ESEC1003"
 * through PreferenceStore. A successful check reports RESULT_OK to the activity and to all
 * records, the cancel button reports RESULT_CANCELED, and the get-password button opens a confirm
 * dialog whose OK button goes to ResendPasswordListener.
 */
package security.Setting.Activity;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import ect.emessager.main.R;
import ect.emessager.main.ui.PassWordEnterView;
import com.zaldevo.common.CustomDialogBuilder;

import security.Setting.Service.BootStrapStartUpService;
import security.Setting.data.Prefs;
import security.Setting.util.PreferenceStore;

/**
 * Listerner for onclick events.
 */
class PrivateEntryClickListener implements View.OnClickListener {
	final PrivateEntryPassword passwordActivity;

	PrivateEntryClickListener(PrivateEntryPassword activity) {
		this.passwordActivity = activity;
	}

	public void onClick(View v) {
		if (v == passwordActivity.nextButton) {
			// With hadExtra "no" a new password is being set: both fields must be non-empty and
			// equal before anything is stored.
			if ("no".equals(passwordActivity.hadExtra)) {
				if (!"".equals(passwordActivity.passwordEdit.getText().toString())
						&& !"".equals(passwordActivity.confirmPasswordEdit.getText().toString())) {
					// Same-length entries with different text also land here, for example "1234"
					// and "1243". The else-if below tests the opposite, so exactly one of the two
					// branches runs.
					if (!passwordActivity.passwordEdit.getText().toString().equals(
							passwordActivity.confirmPasswordEdit.getText().toString())) {
						passwordActivity.headerView.setText(R.string.entry_password_not_equals);
					} else if (passwordActivity.passwordEdit.getText().toString().equals(
							passwordActivity.confirmPasswordEdit.getText().toString())) {
						if ("main_settings".equals(passwordActivity.contextExtra)) {
							Prefs.putEncodedPref(passwordActivity.context, "ESEC9999",
									passwordActivity.passwordEdit.getText().toString());
						} else {
							// Outside main settings the password is stored under "ESEC1003" and
							// also handed to BootStrapStartUpService, so both hold the same value.
							PreferenceStore.putEncryptedString(passwordActivity.context, "ESEC1003",
									passwordActivity.passwordEdit.getText().toString());
							BootStrapStartUpService.setLockPassword(passwordActivity.passwordEdit.getText().toString());
						}
						// The activity stays open behind this success dialog. Only OK, through
						// ExitOnOkListener, finishes it; the negative button just dismisses the
						// dialog.
						passwordActivity.confirmDialog = new CustomDialogBuilder(passwordActivity).setTitle(
								passwordActivity.getString(R.string.show_action)).setMessage(
								passwordActivity.getString(R.string.modify_password_success))
								.setNegativeButton(passwordActivity.getString(R.string.cancel_action), new DismissListener(this))
								.setPositiveButton(passwordActivity.getString(R.string.ok), new ExitOnOkListener(this)).show();
						// The passwordHandler message is sent when the dialog is cancelled, for
						// example with Back or by the outside touch enabled below.
						Message message = passwordActivity.passwordHandler.obtainMessage();
						passwordActivity.confirmDialog.setCancelMessage(message);
						passwordActivity.confirmDialog.setCanceledOnTouchOutside(true);
					}
				} else {
					passwordActivity.headerView.setText(R.string.password_can_not_none);
				}
			} else if ("yes".equals(passwordActivity.hadExtra)) {
				String password = null;
				if ("main_settings".equals(passwordActivity.contextExtra)) {
					password = Prefs.getEncodedPref(passwordActivity.context, "ESEC9999", "");
				} else {
					password = PreferenceStore.getEncryptedString(passwordActivity.context, "ESEC1003", "");
				}
				// The comparison is exact and case-sensitive. On a mismatch the header shows an
				// error and the activity stays open for another try.
				if (passwordActivity.passwordEdit.getText().toString().equals(password)) {
					passwordActivity.setResult(Activity.RESULT_OK);
					for (ResultListener record : PrivateEntryPassword.records) {
						record.onResult(Activity.RESULT_OK);
					}
					// Sets PassWordEnterView's entry flag to true before finishing; the cancel
					// branch below sets it to false.
					PassWordEnterView.setPasswordEntryActive(true);
					passwordActivity.finish();
				} else {
					passwordActivity.headerView.setText(R.string.private_password_not_equals);
				}
			}
		}else if(v==passwordActivity.cancelButton){
			passwordActivity.setResult(Activity.RESULT_CANCELED);
			PassWordEnterView.setPasswordEntryActive(false);
			passwordActivity.finish();
		}else if(v==passwordActivity.getPasswordButton){
			// The get-password path always reads "ESEC1003" and "ESEC_1002" through
			// PreferenceStore, whatever contextExtra is. A missing password is reported before a
			// missing number.
			String password=PreferenceStore.getEncryptedString(passwordActivity.context, "ESEC1003", "");
			String number=PreferenceStore.getEncryptedString(passwordActivity.context, "ESEC_1002", "");
			if("".equals(password)){
				passwordActivity.headerView.setText(R.string.private_no_password);
				Toast.makeText(passwordActivity.context, passwordActivity.getString(R.string.private_no_password), 2000).show();
			}else if("".equals(number)){
				passwordActivity.headerView.setText(R.string.private_no_save_phone);
				Toast.makeText(passwordActivity.context, passwordActivity.getString(R.string.private_no_save_phone), 2000).show();
			}else{
				// The dialog is created first and shown only after its title and message are set
				// on it.
				passwordActivity.cancelDialog = new CustomDialogBuilder(passwordActivity.context).setNegativeButton(passwordActivity.getString(R.string.cancel), new CancelDismissListener(this))
						.setPositiveButton(passwordActivity.getString(R.string.ok), new ResendPasswordListener(this)).create();
				passwordActivity.cancelDialog.setTitle(R.string.show_action);
				passwordActivity.cancelDialog.setMessage(passwordActivity.getString(R.string.private_sure_send));				
				passwordActivity.cancelDialog.show();
			}
		}
	}
}
