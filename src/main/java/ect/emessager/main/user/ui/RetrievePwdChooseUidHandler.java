/*
 * Handler tied to the account-type chooser activity; it adds no handling of its own and forwards
 * every message to the base Handler.
 */
package ect.emessager.main.user.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Activity界面事件处理器
 *
 */
class RetrievePwdChooseUidHandler extends Handler {

	private final retrievePwdChooseUidActivity activity;

	public RetrievePwdChooseUidHandler(retrievePwdChooseUidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
