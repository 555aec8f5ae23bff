package com.ixvafen;

import android.content.Context;
import android.database.Cursor;

import java.util.HashMap;

/**
 * The Conversation objects made from the app's threads table, by thread id.
 */
class ConversationCache {
   private static final HashMap<Long, Conversation> conversations = new HashMap<Long, Conversation>();

   static Conversation findByThreadId(long threadId) {
      synchronized (conversations) {
         return conversations.get(threadId);
      }
   }

   static void put(Conversation conversation) {
      synchronized (conversations) {
         long threadId = conversation.getThreadId();
         if (conversations.containsKey(threadId)) {
            throw new IllegalStateException("thread " + threadId + " is already cached");
         }
         conversations.put(threadId, conversation);
      }
   }

   /** Caches each row's thread and leaves the cursor before its first row again. */
   static void fillFromCursor(Context context, Cursor cursor) {
      cursor.moveToPosition(-1);
      while (cursor.moveToNext()) {
         Conversation.conversationFromCursor(context, cursor);
      }
      cursor.moveToPosition(-1);
   }
}
