/*
 * Receives the results of asynchronous deletes and queries started from the compose screen and
 * routes each one back into the activity by its token. Delete tokens 1801 and 9700 refresh the
 * open thread, update the notification indicator and let the activity react to the delete. Token
 * 9701 refreshes the thread and clears the scheduled alarm, and token 1801 also discards the draft
 * and closes the screen. Query token 1802 looks up the thread's recipients and opens the
 * delete-thread dialog. Query token 9527 restores the selection and scroll position once the
 * message cursor arrives.
 */
package ect.emessager.main.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import ect.emessager.main.data.AlarmScheduler;
import ect.emessager.main.data.Conversation;
import ect.emessager.main.data.RecipientList;
import ect.emessager.main.transaction.MessagingNotification;

final class ComposeQueryHandler extends AsyncQueryHandler
{
	final ComposeMessageActivity activity;

	public ComposeQueryHandler(ComposeMessageActivity activity1, ContentResolver contentresolver)
	{
		super(contentresolver);
		this.activity = activity1;
	}

	protected void onDeleteComplete(int i, Object obj, int j)
	{
		switch(i)
		{
		case 1801:
		case 9700:
			activity.refreshThread(activity.conversation.getThreadId());
			MessagingNotification.startUpdateIndicatorThread(activity, false, false);
			activity.updateAfterDelete();
			break;
		}
		if(i == 9701){
			activity.refreshThread(activity.conversation.getThreadId());
			// The activity's own query handler is passed to the alarm scheduler. The handler's
			// thread then pauses for 100 ms.
			AlarmScheduler.clearAlarm(activity.queryHandler, 0);
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Runs after the shared refresh above, then discards the draft and closes the
		// activity.
		if(i == 1801){
			activity.discardDraft();
			Conversation.refreshOnce(activity);
			activity.finish();
		}
}

	protected void onQueryComplete(int i, Object obj, Cursor cursor)
	{
		switch(i)
		{
		case 1802:
			// For token 1802 the cookie must be a Long thread id. The dialog below is told whether
			// that id is -1.
			long l = ((Long)obj).longValue();
			Cursor cursor1 = activity.getContentResolver().query(Uri.parse("content://mms-sms/conversations?simple=true"), new String[] {
					"_id", "date", "message_count", "recipient_ids"
			}, (new StringBuilder()).append("_id=").append(l).toString(), null, null);
			String s = "";
			// When the thread row is missing, the recipient_ids column (index 3) is never read, so
			// the recipient list is built from an empty string.
			if(cursor1 != null && cursor1.moveToFirst())
				s = cursor1.getString(3);
			if(cursor1 != null)
				cursor1.close();
			RecipientList recipientlist = RecipientList.fromIds(s, 1, true);
			String number = recipientlist.join(",");
			// If the plain join yields null, the resolved names are joined with commas instead.
			if(number == null)
				number = recipientlist.joinResolved(activity, ",");
			// The async cursor is checked for rows before it is closed, and the result tells the
			// dialog whether the query found anything.
			ConversationList.showDeleteThreadDialog(new DeleteThreadListener(l, activity.queryHandler, activity), l == -1L, cursor != null && cursor.getCount() > 0, activity, number);
			if(cursor != null)
				cursor.close();
			break;				
		case 9527:
			MessagingNotification.cancelNotification(activity, 123);
					int s2;
		            s2 = -1;
					long s1 = activity.getIntent().getLongExtra("select_id", -1L);
					// Scans for the row whose column 1 equals the select_id extra. s2 keeps that
					// row's position, or stays -1 when there is no extra or no match.
					if(s1 != -1L){
						cursor.moveToPosition(-1);
						while(cursor.moveToNext()){
							if(cursor.getLong(1) == s1){
								s2 = cursor.getPosition();
								break;
							}
						}
					}
			activity.refreshThread(activity.conversation.getThreadId());
			if(s2 != -1)
				activity.messageList.setSelection(s2);
			// The saved static position and offset are applied after the selection, so they set
			// the final scroll.
			activity.messageList.setSelectionFromTop(ComposeMessageActivity.listPosition, ComposeMessageActivity.listOffset);
			if(cursor.getCount() == 0 && !activity.isEditorVisible() && !activity.pendingSend)
				activity.onEmptyThread();
			activity.textEditor.requestFocus();
			if(ConversationList.getMode() == 0)
				activity.conversation.setBlockMarkAsRead(false);
			break;
		}
	}
}
