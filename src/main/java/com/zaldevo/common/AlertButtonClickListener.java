/*
 * Turns a click on one of an AlertController's buttons into handler messages: a copy of that
 * button's registered message when it has one, then, on every click, code 1 with the dialog
 * interface.
 */
package com.zaldevo.common;

import android.os.Message;
import android.view.View;

class AlertButtonClickListener implements View.OnClickListener {
	final AlertController controller;

	AlertButtonClickListener(AlertController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		Message message = null;
		if (v == controller.positiveButton && controller.positiveButtonMessage != null) {
			// Sending a copy keeps the stored message reusable for later clicks.
			message = Message.obtain(controller.positiveButtonMessage);
		} else if (v == controller.negativeButton && controller.negativeButtonMessage != null) {
			message = Message.obtain(controller.negativeButtonMessage);
		} else if (v == controller.neutralButton && controller.neutralButtonMessage != null) {
			message = Message.obtain(controller.neutralButtonMessage);
		}
		if (message != null) {
			message.sendToTarget();
		}
		controller.handler.obtainMessage(1, controller.dialogInterface).sendToTarget();
	}
}
