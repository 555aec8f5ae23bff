/*
 * Files an incoming IM message by the header tags in its ID. TagCodec entries H, B and E set a
 * security value. H and B together give 5, H alone 2, B alone 1, E without H or B 4, and none 0.
 * Value 4 messages are removed with deleteMatchingSms and their thread is refreshed if now empty.
 * Others are stored in the listed-number store or sent and recorded through Conversation, and the
 * notification indicator is updated either way.
 */
package ect.emessager.main.ui.chat;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaldevo.common.TagCodec;
import com.ixvafen.ContactDao;
import com.ixvafen.SmsStore;

import com.util.DatabaseHelper;

import ect.emessager.main.data.Conversation;
import ect.emessager.main.data.RecipientList;
import ect.emessager.main.transaction.MessagingNotification;

  class SendMessageTask implements Runnable
  {
    SendMessageTask(ImManager owner, String hashString, Context context, String number, Context context2, String body, String subject)
    {
      this.owner = owner;
      this.messageId = hashString;
      this.context = context;
      this.address = number;
      this.sendContext = context2;
      this.body = body;
      this.subject = subject;
    }//end constructor

    final ImManager owner;
    private final String messageId;
    private final Context context;
    private final String address;
    private final Context sendContext;
    private final String body;
    private final String subject;

    @Override
    public void run() {
      TagCodec tcDecoder = new TagCodec();
      String hSecure=tcDecoder.findEntry(messageId, "H");//获取头标签里面的H
      String bSecure=tcDecoder.findEntry(messageId, "B");//获取头标签里面的B
      // E only matters when neither H nor B is present. For example, an ID carrying H and E gives
      // 2.
      String eValue=tcDecoder.findEntry(messageId, "E");//获取头标签里面的E
      String jValue=tcDecoder.findEntry(messageId, "J");//获取头标签里面的J
      int secureValue=0;
      if(hSecure!=null && bSecure!=null ){
        secureValue=5;
      }else if(hSecure!=null){
        secureValue=2;
      }else if(bSecure!=null){
        secureValue=1;
      }else if(eValue!=null){
        secureValue=4;
      }else{//普通消息与拉黑消息
      }//ENDIF
      // For value 4 the matching SMS is deleted. If a conversation exists for the address, it is
      // checked and the indicator is updated without the flag the other paths set.
      if(secureValue==4){//陌生人消息
        owner.deleteMatchingSms(context, address, messageId);

        Conversation conver = 
          Conversation.findByRecipients(
          RecipientList.parse(address, false, false));
        if(conver!=null){
          long threadId=conver.getThreadId();
          // Only threads with ID 1000000 or more are counted here.
          if(threadId>=1000000){
            DatabaseHelper dh = new DatabaseHelper(context,"ect-msg") ;
            SQLiteDatabase db = dh.getWritableDatabase() ;
            // An aggregate query returns one row even for no matches, so column 2, count(*), is 0
            // when the thread has no messages left.
            Cursor countCursor = db.rawQuery(String.format("select _id, MAX(date),count(*),body,type,error_code,read,type2 from sms where thread_id = %d", new Object[] { Long.valueOf(threadId) }), null);

            int count = 0;
            if ((countCursor != null) && 
              (countCursor.moveToFirst())) {
              count = countCursor.getInt(2);
            }//enIf
            // A thread emptied by the deletion gets a refresh notice so it can drop out of the
            // list.
            if(countCursor != null && count == 0){
              com.ixvafen.Conversation.notifyThreadRefresh(threadId);
            }//endif
            countCursor.close();
            db.close();
            dh.close();
          }//enIf
          MessagingNotification.startUpdateIndicatorThread(context,false,false);
        }//end if
      }else {
        // Listed numbers are written to SmsStore's thread with the security value, using
        // sendContext. The blacklist-pending flag is raised before the indicator update so that
        // update sees it.
        if(ContactDao.isNumberInList(sendContext, address)){
          SmsStore.insertSmsIntoThread(sendContext, System.currentTimeMillis(), address, body, messageId, subject, 0, 1, 1, 0, secureValue, true);
          MessagingNotification.blackListSmsPending=true;
          MessagingNotification.startUpdateIndicatorThread(sendContext,true,false);
        }else{
          // Unlisted numbers go through sendAndRecordSms with the plain context.
          com.ixvafen.Conversation.sendAndRecordSms(context, null, messageId, body, address, 1, 1, secureValue);
          MessagingNotification.startUpdateIndicatorThread(context,true,false);
        }//end inner if
      }//end if
    }//end run
  }//end class SendMessageTask
