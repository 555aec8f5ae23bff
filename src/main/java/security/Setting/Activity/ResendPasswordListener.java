/*
 * OK-button handler of the resend-password dialog. While PrivateEntryPassword.retryCount is at
 * most 2, it cancels and finishes the password activity, then texts the stored password, chosen by
 * contextExtra, to the security number from AntiTheftHelper.
 */
package security.Setting.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import ect.emessager.main.R;
import ect.emessager.main.ui.PassWordEnterView;
import security.Setting.data.Prefs;
import security.Setting.util.AntiTheftHelper;
import security.Setting.util.PreferenceStore;

class ResendPasswordListener implements DialogInterface.OnClickListener {
	final PrivateEntryClickListener dialogListener;

	ResendPasswordListener(PrivateEntryClickListener listener) {
		this.dialogListener = listener;
	}

	public void onClick(DialogInterface dialog, int which) {
		// retryCount is static and rises only after a message is sent. Starting from 0, this
		// allows three sends (counts 0, 1 and 2); after that, OK does nothing and the dialog stays
		// open.
		if(PrivateEntryPassword.retryCount<=2){
			// finish() only schedules the activity's end, so its context and contextExtra can
			// still be read below.
			dialogListener.passwordActivity.setResult(Activity.RESULT_CANCELED);
			PassWordEnterView.setPasswordEntryActive(false);
			dialogListener.passwordActivity.finish();
			String theNumber=AntiTheftHelper.getSecurityNumber(dialogListener.passwordActivity.context,true);
			// With no security number, only a toast is shown; retryCount is not raised and the
			// dialog is not dismissed here.
			if("".equals(theNumber)){
				Toast.makeText(dialogListener.passwordActivity.context, dialogListener.passwordActivity.getString(R.string.private_no_save_phone), 2000).show();
			}else{
				String messageText=null;
				if ("main_settings".equals(dialogListener.passwordActivity.contextExtra)) {					
					messageText=dialogListener.passwordActivity.getString(R.string.your_private_password,
							Prefs.getEncodedPref(dialogListener.passwordActivity.context, "ESEC9999", ""));
				} else { 
					messageText=dialogListener.passwordActivity.getString(R.string.your_secure_password,
							PreferenceStore.getEncryptedString(dialogListener.passwordActivity.context, "ESEC1003",""));
					}
				AntiTheftHelper.sendSms(dialogListener.passwordActivity.context,theNumber,messageText);
				Toast.makeText(dialogListener.passwordActivity.context, dialogListener.passwordActivity.getString(R.string.private_send_get_password), 2000).show();
				PrivateEntryPassword.retryCount++;
				dialog.dismiss();
			}
		}
	}
}
