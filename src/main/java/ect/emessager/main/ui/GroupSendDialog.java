/*
 * Runnable that shows a two-button dialog with fixed Chinese title, question and button labels.
 * Both buttons carry the same members, text, subject, group flag, recipient set and send mode. The
 * yes handler sets sendSeparately and finishes the activity after sending; the no handler clears
 * the flag and leaves the activity open.
 */
package ect.emessager.main.ui;

import com.zaldevo.common.CustomDialogBuilder;

import java.util.Map;
import java.util.Set;

class GroupSendDialog implements Runnable {
	private final boolean sendAsGroup;
	private final Map members;
	private final Set recipientSet;
	private final int sendMode;
	private final String subject;
	private final String text;
	final ComposeMessageActivity activity;

	GroupSendDialog(ComposeMessageActivity paramComposeMessageActivity, Map paramMap, String paramString1, String paramString2, boolean paramBoolean, Set paramSet, int paramInt) {
		activity = paramComposeMessageActivity;
		members = paramMap;
		text = paramString1;
		subject = paramString2;
		sendAsGroup = paramBoolean;
		recipientSet = paramSet;
		sendMode = paramInt;
	}

	public void run() {
		CustomDialogBuilder builder = new CustomDialogBuilder(activity);
		builder.setTitle("群发");
		builder.setMessage("是否保留到个人会话中?");
		builder.setPositiveButton("是", new GroupSendYesListener(this, this.members, this.text, this.subject, this.sendAsGroup, this.recipientSet, this.sendMode));
		builder.setNegativeButton("否", new GroupSendNoListener(this, this.members, this.text, this.subject, this.sendAsGroup, this.recipientSet, this.sendMode));
		builder.create().show();
	}
}
