/*
 * Shows the IM registration prompt for every message it receives, whatever its content. The
 * positive button starts registration in the background, and the neutral button dismisses the
 * dialog.
 */
package ect.emessager.main.ui;

import android.os.Handler;
import android.os.Message;

import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.R;

class RegisterPromptHandler extends Handler {
   final ConversationList conversationList;

   RegisterPromptHandler(ConversationList conversationList) {
      this.conversationList = conversationList;
   }

   /**
    * The dialog uses the conversation list as its context, so the handler must run on a Looper
    * thread that can show windows while that activity is alive.
    */
   public void handleMessage(Message msg) {
      (new CustomDialogBuilder(this.conversationList)).setMessage(this.conversationList.getString(R.string.im_register_text)).setPositiveButton(this.conversationList.getString(R.string.im_new_number_account_text), new RegisterConfirmListener(this)).setNeutralButton(this.conversationList.getString(R.string.im_later_say_text), new RegisterCancelListener(this)).create().show();
      super.handleMessage(msg);
   }
}
