/*
 * Handler that holds an InputEidActivity; handleMessage only calls Handler's default handling, so
 * messages cause no work specific to this screen.
 */
package ect.emessager.main.user.ui;

import android.os.Handler;
import android.os.Message;

class InputEidHandler extends Handler {

	InputEidHandler(InputEidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
	}

	final InputEidActivity activity;
	
}
