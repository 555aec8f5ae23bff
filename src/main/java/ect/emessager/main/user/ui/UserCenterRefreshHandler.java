/*
 * Rebuilds the user center views through the activity's initViews when it receives message code 0.
 */
package ect.emessager.main.user.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Activity界面事件处理器
 *
 */
class UserCenterRefreshHandler extends Handler {

	private final UserCenterActivity activity;

	public UserCenterRefreshHandler(UserCenterActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		// Any other code gets no action here and only reaches the base handler.
		switch(msg.what){
		case 0:
			activity.initViews();
			break;
		}
		
		super.handleMessage(msg);
	}
}
