/*
 * Click handler for the password screen's buttons, branching on which view was clicked. The next
 * button either sets a new password (passwordState "no") or checks the entry against the stored
 * copy ("yes"). Source "main_settings" selects Prefs with key ESEC9999, and any other source
 * selects PreferenceStore with ESEC1003. Cancel resets the scroll, and the get-password button
 * asks for confirmation before PrivateSendDialogClick runs. The dialog handlers reach passwordView
 * through this object.
 */
package ect.emessager.main.ui;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import ect.emessager.main.R;

import com.zaldevo.common.CustomDialogBuilder;

import security.Setting.Service.BootStrapStartUpService;
import security.Setting.data.Prefs;
import security.Setting.util.PreferenceStore;

class PassWordEnterClick implements android.view.View.OnClickListener {
	final PassWordEnterView passwordView;

	PassWordEnterClick(PassWordEnterView passwordenterview) {
		super();
		passwordView = passwordenterview;
	}

	public void onClick(View view) {
		if (view == passwordView.nextButton) {
			// A passwordState other than "no" or "yes" makes the next button do nothing.
			if ("no".equals(passwordView.passwordState)) {
				// Both fields must be non-empty and equal before anything is stored; each failure
				// only sets headerText and returns.
				if (passwordView.passwordEntryFirst.getText().toString().equals("")
						|| passwordView.passwordEntryAgain.getText().toString().equals("")) {
					passwordView.headerText.setText(R.string.password_can_not_none);
					return;
				}
				if (!passwordView.passwordEntryFirst.getText().toString().equals(passwordView.passwordEntryAgain.getText().toString())) {
					passwordView.headerText.setText(R.string.entry_password_not_equals);
					return;
				}
				if (!passwordView.passwordEntryFirst.getText().toString().equals(passwordView.passwordEntryAgain.getText().toString()))
					return;
				// This must match the read in the "yes" branch; a non-main_settings source also
				// hands the password to BootStrapStartUpService.
				if ("main_settings".equals(passwordView.source)) {
					Prefs.putEncodedPref(passwordView.context, "ESEC9999", passwordView.passwordEntryFirst.getText().toString());
				} else {
					PreferenceStore.putEncryptedString(passwordView.context, "ESEC1003", passwordView.passwordEntryFirst.getText().toString());
					BootStrapStartUpService.setLockPassword(passwordView.passwordEntryFirst.getText().toString());
				}
				// In the success dialog, Cancel only dismisses, and OK dismisses and calls
				// showNextPage.
				passwordView.firstPasswordSetting = new CustomDialogBuilder(passwordView.context)
						.setTitle(passwordView.context.getString(R.string.show_action))
						.setMessage(passwordView.context.getString(R.string.modify_password_success))
						.setNegativeButton(
								passwordView.context.getString(R.string.cancel_action),
								new PasswordCancelDialogClick(this))
						.setPositiveButton(
								passwordView.context.getString(R.string.ok),
								new PasswordOkDialogClick(this)).show();
				// The dialog sends this scrollHandler message only when cancelled, by the back key
				// or by the outside touch enabled below; the buttons' dismiss calls do not send
				// it.
				Message message1 = passwordView.scrollHandler.obtainMessage();
				passwordView.firstPasswordSetting.setCancelMessage(message1);
				passwordView.firstPasswordSetting.setCanceledOnTouchOutside(true);
				return;
			}
			if ("yes".equals(passwordView.passwordState)) {
				String s;
				if ("main_settings".equals(passwordView.source))
					s = Prefs.getEncodedPref(passwordView.context, "ESEC9999", "");
				else
					s = PreferenceStore.getEncryptedString(passwordView.context, "ESEC1003", "");
				// Only the first field is compared; a match moves on, and a mismatch shows an
				// error and stays.
				if (passwordView.passwordEntryFirst.getText().toString().equals(s)) {
					passwordView.showNextPage();
					return;
				} else {
					passwordView.headerText.setText(R.string.private_password_not_equals);
					return;
				}
			}
		} else if (view == passwordView.cancelButton) {
			passwordView.resetScroll();
			return;
		} else if (view == passwordView.getPasswordButton) {
			// These read PreferenceStore whatever the source is.
			String s1 = PreferenceStore.getEncryptedString(passwordView.context,
					"ESEC1003", "");
			String s2 = PreferenceStore.getEncryptedString(passwordView.context,
					"ESEC_1002", "");
			// If either stored value reads back empty, the method stops here with a header message
			// and a toast.
			if ("".equals(s1)) {
				passwordView.headerText.setText(R.string.private_no_password);
				Toast.makeText(passwordView.context,
						passwordView.context.getString(R.string.private_no_password),
						2000).show();
				return;
			}
			if ("".equals(s2)) {
				passwordView.headerText.setText(R.string.private_no_save_phone);
				Toast.makeText(passwordView.context,
						passwordView.context.getString(R.string.private_no_save_phone),
						2000).show();
				return;
			} else {
				// If both are present, the dialog runs PrivateSendDialogClick on OK and only
				// dismisses on Cancel.
				passwordView.secondPasswordSetting = (new CustomDialogBuilder(passwordView.context))
						.setNegativeButton(
								passwordView.context.getString(R.string.cancel),
								new PrivateCancelDialogClick(this))
						.setPositiveButton(
								passwordView.context.getString(R.string.ok),
								new PrivateSendDialogClick(this)).create();
				passwordView.secondPasswordSetting.setTitle(R.string.show_action);
				passwordView.secondPasswordSetting
						.setMessage(passwordView.context
								.getString(R.string.private_sure_send));
				passwordView.secondPasswordSetting.show();
				return;
			}
		}
	}
}
