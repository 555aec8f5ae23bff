/*
 * On any message, shows the Settings screen a dialog offering to register a new account. The later
 * button just dismisses the dialog. The register button starts the registration service on a new
 * thread.
 */
package ect.emessager.main.ui;

import android.os.Handler;
import android.os.Message;

import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.R;

class RegisterDialogHandler extends Handler {
	final Settings settings;
	RegisterDialogHandler(Settings settings) { this.settings = settings; }

	@Override
	public void handleMessage(Message msg) {
		CustomDialogBuilder builder = new CustomDialogBuilder(settings);
		builder.setMessage(settings.getString(R.string.im_register_text))
			   .setNegativeButton(settings.getString(R.string.im_later_say_text),
					              new DismissDialogListener4(this));
		builder.setPositiveButton(
				settings.getString(R.string.im_new_number_account_text),
				new RegisterDialogListener(this))
				.create().show();
		// The dialog is shown for every message, whatever its contents.
		super.handleMessage(msg);
	}
}
