/*
 * Handler for what=1 messages carrying the first field's text. It resets headerText by source and
 * caps passwordEntryFirst at three characters.
 */
package ect.emessager.main.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import ect.emessager.main.R;

class PassWordEnterPasswordHandler extends Handler {
	
	final PassWordEnterView passwordView;
	
    PassWordEnterPasswordHandler(PassWordEnterView passwordenterview) {
    	passwordView = passwordenterview;
    }
	
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1:
			if("main_settings".equals(passwordView.source))
				passwordView.headerText.setText(passwordView.context.getString(R.string.private_save_password));
			else
				passwordView.headerText.setText(passwordView.context.getString(R.string.private_secure_password));
			// For example, "1234" shows the max-length toast with 3 appended and sets the field to
			// "123".
			if(msg.obj.toString().length() > 3) {
				Toast.makeText(passwordView.context, passwordView.getResources().getString(R.string.input_max_lenght) + 3, 2000).show();
				passwordView.passwordEntryFirst.setText(msg.obj.toString().substring(0, 3));
			}
			break;
		}
		// This drops queued messages with the same what, so a burst of edits collapses into this
		// one run.
		this.removeMessages(msg.what);
		super.handleMessage(msg);
	}
	
}
