/*
 * Handler that reacts to no message of its own and passes each one to Handler's default handling.
 */
package ect.emessager.main.ui;

import android.os.Handler;
import android.os.Message;

class PassWordEnterHandler extends Handler {
	
	final PassWordEnterView passwordView;
	
	PassWordEnterHandler(PassWordEnterView passwordenterview) {
		passwordView = passwordenterview;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
	
}
