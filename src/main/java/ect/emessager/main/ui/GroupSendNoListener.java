/*
 * Negative choice of GroupSendDialog: it clears the static sendSeparately flag, then sends the
 * group as SMS when the run mode is 1 or as MMS when it is 2.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

import ect.emessager.main.ui.chat.RegisterHelper;

import java.util.Map;
import java.util.Set;

class GroupSendNoListener implements DialogInterface.OnClickListener {
	private final boolean sendAsGroup;
	private final Map members;
	private final Set recipientSet;
	private final int sendMode;
	private final String subject;
	private final String text;
	final GroupSendDialog owner;

	GroupSendNoListener(GroupSendDialog owner, Map paramMap, String paramString1, String paramString2, boolean paramBoolean, Set paramSet, int paramInt) {
		this.owner = owner;
		members = paramMap;
		text = paramString1;
		subject = paramString2;
		sendAsGroup = paramBoolean;
		recipientSet = paramSet;
		sendMode = paramInt;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The flag is set before either send call, so it already holds this choice while they run.
		ComposeMessageActivity.sendSeparately = false;
		int runMode = RegisterHelper.getRunModeAfterExit(owner.activity);
		// A run mode other than 1 or 2 sends nothing. Unlike the yes path, this path never
		// finishes the activity.
		switch (runMode) {
		case 1:
			owner.activity.sendGroupSms(members, text, subject, sendAsGroup, recipientSet, sendMode);
			break;
		case 2:
			owner.activity.sendGroupMms(members, text, subject, sendAsGroup, recipientSet, sendMode);
			break;
		}
	}
}
