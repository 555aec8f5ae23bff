/*
 * Handler tied to the user center activity that forwards every message unchanged to the base
 * Handler implementation.
 */
package ect.emessager.main.user.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Activity界面事件处理器
 *
 */
class UserCenterHandler extends Handler {

	private final UserCenterActivity activity;

	public UserCenterHandler(UserCenterActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
	}
}
