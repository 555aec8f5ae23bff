/*
 * Shows the String carried in each message's obj as a short toast over the conversation list, on
 * the thread this handler is bound to.
 */
package ect.emessager.main.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ToastHandler extends Handler {
   final ConversationList conversationList;

   ToastHandler(ConversationList conversationList) {
      this.conversationList = conversationList;
   }

   /**
    * msg.obj must be a String or the cast throws.
    */
   public void handleMessage(Message msg) {
      String str = (String) msg.obj;
      Toast tst = Toast.makeText(conversationList, str, Toast.LENGTH_SHORT);
      tst.show();
      super.handleMessage(msg);
   }
}
