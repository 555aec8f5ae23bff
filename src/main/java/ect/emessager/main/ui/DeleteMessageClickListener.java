/*
 * Deletes one message after the user confirms. In display mode 0, a non-MMS message with status 0
 * is removed directly through the Conversation helper, and the whole thread is removed too when it
 * is the list's only item. Any other message in mode 0 is deleted asynchronously through the
 * activity's query handler: token 9701 is used when it is the thread's last SMS or MMS row, and
 * 9700 otherwise. ComposeQueryHandler then turns those tokens into refreshes. In other display
 * modes the SMS row is deleted directly.
 */
package ect.emessager.main.ui;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;

import com.ixvafen.Conversation;

class DeleteMessageClickListener
implements android.content.DialogInterface.OnClickListener {
final ComposeMessageActivity activity;
/**
 * Holds the message id j despite its name. It is the id of the row deleted and the id appended to
 * uri.
 */
private long threadId;
private final boolean locked;
private int type;
private int status;
private int errorType;
private String filePaths;
private String msgType;
/**
 * Set only when type is 0 and null otherwise. Only the asynchronous delete paths read it.
 */
private Uri uri;

public DeleteMessageClickListener(ComposeMessageActivity activity1, long j, String s, int type, int status, int errorType, String filePaths, boolean flag) {
activity = activity1;
threadId = j;
this.type = type;
this.status = status;
this.errorType = errorType;
this.filePaths = filePaths;
msgType = s;
if (this.type == 0) {
 if ("mms".equals(s))
     uri = ContentUris.withAppendedId(android.provider.Telephony.Mms.CONTENT_URI, j);
 else
     uri = ContentUris.withAppendedId(android.provider.Telephony.Sms.CONTENT_URI, j);
}
locked = flag;
}

public void onClick(DialogInterface dialoginterface, int i) {
	if(ConversationList.getDisplayMode() == 0){
			if(status == 0&&!"mms".equals(msgType)){
				// For these error types, filePaths holds '&'-separated parts. The file named by
				// the first part is removed when there are at least two parts.
				if(errorType == 7||errorType == 9||errorType == 6||errorType == 8){
					if(filePaths != null){
						String[] filePath = filePaths.split("&");
						if(filePath != null && filePath.length >= 2)
							new java.io.File(filePath[0]).delete();
					}
				}
				// A list count of 1 means this message is the thread's only row, so the thread is
				// deleted before the message.
				if(activity.messageList.getCount() == 1){
					Conversation.deleteThread(activity, activity.conversation.getThreadId());
					Conversation.deleteSmsMessage(activity, threadId);
					Conversation.notifyThreadUpdated(activity.conversation.getThreadId(), 10);
				}else{
					Conversation.deleteSmsMessage(activity, threadId);
					Conversation.notifyThreadUpdated(activity.conversation.getThreadId(), 10);
				}
			}else{ 
				// Counts the thread's MMS rows and SMS rows. last is true only when together they
				// total exactly 1, for example 0 MMS and 1 SMS.
				Cursor cursor1 = activity.getContentResolver().query(Telephony.Mms.CONTENT_URI, new String[] {
					    "count(*)"
					}, (new StringBuilder()).append("thread_id = ").append(activity.conversation.getThreadId()).toString(), null, null);
					long count1 = 0;
				if(cursor1.moveToNext())
					count1 = cursor1.getLong(0);
				cursor1.close();
				
				Cursor cursor2 = activity.getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[] {
					    "count(*)"
					}, (new StringBuilder()).append("thread_id = ").append(activity.conversation.getThreadId()).toString(), null, null);
				boolean last = cursor2.moveToNext() && (cursor2.getLong(0) + count1) == 1;
				cursor2.close();
				if(last){
						long threadId = -1;
						// When the list shows more than one item, a local thread is rebuilt and
						// its id gets the update notice. Otherwise -1 is notified.
						if(activity.messageList.getCount() > 1)
							threadId = Conversation.rebuildLocalThread(activity, activity.conversation);
						// When locked is false, the locked=0 selection matches only unlocked rows,
						// so a locked message is not deleted.
						activity.queryHandler.startDelete(9701, null, uri, locked ? null : "locked=0", null);
						ComposeMessageActivity.waitBriefly(activity, 1000L);
						Conversation.notifyThreadRefresh(activity.conversation.getThreadId());
						Conversation.notifyThreadUpdated(threadId, 10);
				}else{
						activity.queryHandler.startDelete(9700, null, uri, locked ? null : "locked=0", null);
						Conversation.notifyThreadUpdated(activity.conversation.getThreadId(), 10);
				}
			}
	}else{
		// Outside display mode 0, the notice goes to the static currentConversation rather than
		// activity.conversation.
		Conversation.deleteSmsMessage(activity, threadId);
		Conversation.notifyThreadUpdated(ComposeMessageActivity.currentConversation.getThreadId(), 10);
	}
}
}
