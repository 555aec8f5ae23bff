package com.ixvafen;

/**
 * Told by Conversation when a thread's messages change: the thread id (-1 for all threads), a
 * status code and the kind of change, and with the time of the change where it has one.
 */
public interface ConversationEvents {
   void onUpdate(long threadId, int status, int kind);

   void onUpdateWithTime(long threadId, int status, int kind, long time);
}
