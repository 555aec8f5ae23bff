/*
 * Stores one message locally, choosing the path by whether the address is in ContactDao's list.
 * Unlisted addresses go through Conversation.saveMessagesToRecipients. Listed ones go through
 * SmsStore.insertMessageWithBody, with a "saved in secure" toast when the conversation list state
 * is 0.
 */
package ect.emessager.main.ui.chat;

import android.content.Context;

import com.ixvafen.ContactDao;
import com.ixvafen.Conversation;
import com.ixvafen.SmsStore;

import ect.emessager.main.ui.ConversationList;

  class SendMessageFallbackTask implements Runnable
  {
    SendMessageFallbackTask(ImManager owner, Context context, String address2, long timestamp, String body2, String subject, String fromName2, int PushType2)
    {
      this.owner = owner;
      this.context = context;
      this.address = address2;
      this.timestamp = timestamp;
      this.body = body2;
      this.subject = subject;
      this.threadName = fromName2;
      this.type = PushType2;
    }//end constructor

    final ImManager owner;
    private final Context context;
    private final String address;
    private final long timestamp;
    private final String body;
    private final String subject;
    private final String threadName;
    private final int type;

    @Override
    public void run() {
      // Both paths pass the same fixed codes 4, 1 and 0 plus the push type.
      // saveMessagesToRecipients also receives the original timestamp and the current time.
      if (!ContactDao.isNumberInList(context, address)) {
        Conversation.saveMessagesToRecipients(context,timestamp,body,subject,
          threadName,address,System.currentTimeMillis(),4,1,0,type,0);
      }else{//黑名单
        int listState=ConversationList.getListState();
        // The toast is shown only when ConversationList reports state 0, and it is posted to the
        // UI handler because this runs off the UI thread. Any failure posting it is ignored.
        if(listState==0){
          try {
            if(ImManager.uiHandler!=null){
              ImManager.uiHandler.post(new ShowSavedToastAltTask(this,context));
            }
          } catch (Exception localException) {
          }
        }//endif
        // The listed-number path stores the message without the timestamp passed in.
        SmsStore.insertMessageWithBody(
          context,
          address,
          threadName,
          subject,
          body,
          4,
          1,
          0,
          type);
      }//end inner if
    }//end run
  }//end class SendMessageFallbackTask
