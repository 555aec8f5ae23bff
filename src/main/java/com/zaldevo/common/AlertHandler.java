package com.zaldevo.common;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

/**
 * Runs the button messages of an AlertController: a button's what is its
 * DialogInterface.BUTTON_* constant with the listener as obj, and what 1 dismisses the dialog.
 */
public class AlertHandler extends Handler {
	private static final int MSG_DISMISS_DIALOG = 1;

	private final DialogInterface dialog;

	public AlertHandler(DialogInterface dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case DialogInterface.BUTTON_POSITIVE:
		case DialogInterface.BUTTON_NEGATIVE:
		case DialogInterface.BUTTON_NEUTRAL:
			((DialogInterface.OnClickListener) msg.obj).onClick(dialog, msg.what);
			break;
		case MSG_DISMISS_DIALOG:
			((DialogInterface) msg.obj).dismiss();
			break;
		}
	}
}
