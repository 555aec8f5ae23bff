/*
 * Background refresh after conversations change. It signals a per-thread refresh, reloads all
 * conversations and refreshes the list once. It then resyncs SMS threads and starts the
 * notification indicator update thread.
 */
package ect.emessager.main.ui;

import com.ixvafen.SmsStore;

import ect.emessager.main.data.Conversation;
import ect.emessager.main.transaction.MessagingNotification;

class ConversationUpdateRunnable implements Runnable {
   private final Conversation conversation;
   private final int count;
   final ConversationList conversationList;

   ConversationUpdateRunnable(ConversationList conversationList, int count, Conversation conversation) {
      this.conversationList = conversationList;
      this.count = count;
      this.conversation = conversation;
   }

   public void run() {
      // With a count of 0 or less, the per-thread refresh signal is skipped, but every later
      // reload step still runs.
      if(this.count > 0) {
         com.ixvafen.Conversation.notifyThreadRefresh(this.conversation.getThreadId());
      }

      Conversation.reloadAll();
      Conversation.refreshOnce(this.conversationList);
      SmsStore.refreshThreads(this.conversationList);
      MessagingNotification.startUpdateIndicatorThread(this.conversationList, true, false);
   }
}
