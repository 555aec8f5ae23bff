/*
 * Receives completions of the conversation list's asynchronous queries and deletes, dispatching on
 * the token. Delete token 1801 refreshes notification indicators and reloads the list. Query token
 * 1701 closes the returned cursor, restarts the list query and clears the progress indicator, and
 * when a refresh is pending also refreshes AlarmScheduler and starts query 1803. Query token 1802
 * looks up a thread's recipients and locked messages, then shows the delete confirmation dialog
 * wired to a DeleteThreadListener.
 */
package ect.emessager.main.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.util.DatabaseHelper;

import ect.emessager.main.data.AlarmScheduler;
import ect.emessager.main.data.RecipientList;
import ect.emessager.main.transaction.MessagingNotification;

final class ConversationQueryHandler extends AsyncQueryHandler
{
  final ConversationList conversationList;

  public ConversationQueryHandler(ConversationList paramConversationList, ContentResolver paramContentResolver)
  {
    super(paramContentResolver);
    this.conversationList = paramConversationList;
  }

  protected void onDeleteComplete(int paramInt1, Object paramObject, int paramInt2)
  {
    switch (paramInt1)
    {
    case 1801:
      MessagingNotification.startUpdateIndicatorThread(this.conversationList, false, false);
      MessagingNotification.refreshFailedNotification(this.conversationList);
      this.conversationList.reloadConversations();
      break;
    default:
      break;
    }
  }

  protected void onQueryComplete(int paramInt, Object paramObject, Cursor paramCursor)
  {
    switch (paramInt)
    {
    case 1701:
      // The returned cursor is not read; completion only triggers startQuery and the title and
      // progress reset.
      if (paramCursor != null)
        paramCursor.close();
      this.conversationList.startQuery();
      this.conversationList.setTitle(this.conversationList.title);
      this.conversationList.setProgressBarIndeterminateVisibility(false);
      // pendingRefresh is consumed once: cleared, then AlarmScheduler is refreshed and query 1803
      // is started through the activity's handler.
      if (this.conversationList.pendingRefresh)
      {
        this.conversationList.pendingRefresh = false;
        AlarmScheduler.refresh(this.conversationList.getApplicationContext());
        AlarmScheduler.startQuery(this.conversationList.queryHandler, 1803);
      }
      break;
    case 1802:
    {
      // The cookie sent with token 1802 must be the thread id as a Long. An id of -1 means all
      // threads, which makes the dialog's second argument true.
      long l = ((Long)paramObject).longValue();
      String str1 = "";
      DatabaseHelper localDatabaseHelper = new DatabaseHelper(this.conversationList, DatabaseHelper.resolveName("ect-msg"));
      SQLiteDatabase localSQLiteDatabase = localDatabaseHelper.getReadableDatabase();
      RecipientList localRecipientList;
      // Thread ids from 1000000 up are kept in the app's own database.
      if (l >= 1000000L)
      {
        // Column 3 of the app's threads table is read as the recipient string; an empty string is
        // used when no row matches.
        Cursor localCursor = localSQLiteDatabase.rawQuery("select * from threads where _id=" + l, null);
        String str2 = ((localCursor != null) && (localCursor.moveToFirst())) ? localCursor.getString(3) : "";
        localCursor.close();
        localRecipientList = RecipientList.fromString(str2, 0, true);
      }
      else
      {
        // Lower ids are looked up in the platform mms-sms conversations provider, where the fourth
        // projected column is recipient_ids.
        Cursor localCursor = this.conversationList.getContentResolver().query(Uri.parse("content://mms-sms/conversations?simple=true"), new String[] { "_id", "date", "message_count", "recipient_ids" }, "_id=" + l, null, null);
        String str2 = ((localCursor != null) && (localCursor.moveToFirst())) ? localCursor.getString(3) : str1;
        if (localCursor != null)
          localCursor.close();
        localRecipientList = RecipientList.fromString(str2, 1, true);
      }
      String str3 = localRecipientList.join(",");
      // When join returns null, the names are resolved through the context instead.
      String str4 = (str3 == null) ? localRecipientList.joinResolved(this.conversationList, ",") : str3;
      Cursor localCursor2 = localSQLiteDatabase.rawQuery("select * from sms where locked=1 and thread_id=" + l, null);
      // The dialog is told locked messages exist when either the cursor delivered with this query
      // or the app database's locked-SMS query has rows.
      ConversationList.showDeleteThreadDialog(new DeleteThreadListener(l, this.conversationList.queryHandler, this.conversationList, this.conversationList.deleteProgressDialog), l == -1L, ((paramCursor != null) && (paramCursor.getCount() > 0)) || ((localCursor2 != null) && (localCursor2.getCount() > 0)), this.conversationList, str4);
      // Both cursors, the database and its helper are closed after the dialog is shown, since the
      // dialog only takes the joined recipient text.
      localCursor2.close();
      if (paramCursor != null)
        paramCursor.close();
      localSQLiteDatabase.close();
      localDatabaseHelper.close();
      break;
    }
    default:
      Log.e("ConversationList", "onQueryComplete called with unknown token " + paramInt);
      break;
    }
  }
}
