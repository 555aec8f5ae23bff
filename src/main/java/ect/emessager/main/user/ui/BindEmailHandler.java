/*
 * Handler that holds a BindEmailActivity; handleMessage only calls Handler's default handling, so
 * no message does anything specific to this screen.
 */
package ect.emessager.main.user.ui;

import android.os.Handler;
import android.os.Message;

class BindEmailHandler extends Handler {

	BindEmailHandler(BindEmailActivity service) {
		activity = service;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
	}

	final BindEmailActivity activity;
	
}
