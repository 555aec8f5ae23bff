/*
 * Positive choice of GroupSendDialog: it sets sendSeparately, sends as SMS for run mode 1 or as
 * MMS for run mode 2, finishes the activity after a send, then may open the conversation list.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

import ect.emessager.main.ui.chat.RegisterHelper;

import java.util.Map;
import java.util.Set;

class GroupSendYesListener implements DialogInterface.OnClickListener {
	private final boolean sendAsGroup;
	private final Map members;
	private final Set recipientSet;
	private final int sendMode;
	private final String subject;
	private final String text;
	final GroupSendDialog owner;

	GroupSendYesListener(GroupSendDialog owner, Map paramMap, String paramString1, String paramString2, boolean paramBoolean, Set paramSet, int paramInt) {
		this.owner = owner;
		members = paramMap;
		text = paramString1;
		subject = paramString2;
		sendAsGroup = paramBoolean;
		recipientSet = paramSet;
		sendMode = paramInt;
	}

	public void onClick(DialogInterface dialog, int which) {
		ComposeMessageActivity.sendSeparately = true;
		int runTypes = RegisterHelper.getRunModeAfterExit(owner.activity);
		// For any other run mode nothing is sent and the activity is not finished, but the
		// conversation-list check below still runs.
		switch (runTypes) {
		case 1:
			owner.activity.sendGroupSms(members, text, subject, sendAsGroup, recipientSet, sendMode);
			owner.activity.finish();
			break;
		case 2:
			owner.activity.sendGroupMms(members, text, subject, sendAsGroup, recipientSet, sendMode);
			owner.activity.finish();
			break;
		}
		// This is the same check ActivityFinisher makes: the list opens only when the activity
		// asks for it.
		if (owner.activity.shouldOpenConversationList())
			ConversationList.open(owner.activity);
	}
}
