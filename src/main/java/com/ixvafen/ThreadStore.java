/*
 * Keeps one process-wide list of private-box Conversation objects: load rebuilds it from the
 * secure database's threads table, addThread and removeThread adjust it, and getThreadsCursor
 * turns a sorted copy into a cursor for the thread list. Each read or write of the list happens
 * inside synchronized (conversations).
 */
package com.ixvafen;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;

import ect.emessager.main.data.Conversation;
import ect.emessager.main.data.RecipientList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The cache of the private box's threads, read from the threads table of the secure database, as
 * ThreadCache is for the public box.
 */
public class ThreadStore {
   private static final ThreadStore instance = new ThreadStore();
   private final ArrayList<Conversation> conversations = new ArrayList<Conversation>();

   public static ThreadStore getInstance() {
      return instance;
   }

   /**
    * Builds a local list first and swaps it in under the lock at the end, so readers keep the old
    * threads during the query; threads whose recipient list is null or empty are left out.
    */
   public void load(Context context) {
      ArrayList<Conversation> loaded = new ArrayList<Conversation>();
      Cursor cursor = SmsStore.getSecureDatabase(context).rawQuery("select * from threads", null);
      try {
         while (cursor.moveToNext()) {
            Conversation conv = new Conversation(context, cursor, 5, false);
            if (conv.getRecipients() != null && conv.getRecipients().size() > 0) {
               loaded.add(conv);
            }
         }
      } finally {
         cursor.close();
      }
      synchronized (conversations) {
         conversations.clear();
         conversations.addAll(loaded);
      }
   }

   public void refresh(Context context) {
      load(context);
   }

   /** Newest first, in the columns of the public thread list. */
   public Cursor getThreadsCursor() {
      MatrixCursor cursor = new MatrixCursor(Conversation.threadListColumns);
      synchronized (conversations) {
         // Sorting a copy leaves the cached list's order as it was.
         ArrayList<Conversation> sorted = new ArrayList<Conversation>(conversations);
         Collections.sort(sorted, new Comparator<Conversation>() {
            public int compare(Conversation a, Conversation b) {
               // A later date sorts first; equal dates keep their cached order because
               // Collections.sort is stable.
               return a.getDate() < b.getDate() ? 1 : (a.getDate() > b.getDate() ? -1 : 0);
            }
         });
         for (Conversation conv : sorted) {
            // hasUnread becomes 0 and a fully read thread 1, while errors and attachments become 1
            // when present.
            cursor.addRow(new Object[]{conv.getThreadId(), conv.getDate(), conv.getMessageCount(),
                  conv.getRecipients().toNumberString(), conv.getSnippet(), 0, conv.hasUnread() ? 0 : 1,
                  conv.hasErrors() ? 1 : 0, conv.hasAttachment() ? 1 : 0, conv.getKind(), conv.getConversationId(), 0, 3});
         }
      }
      return cursor;
   }

   /**
    * Linear scan that returns null when no cached thread has the id, for example before load has
    * run.
    */
   public Conversation findThreadById(long id) {
      synchronized (conversations) {
         for (Conversation conv : conversations) {
            if (conv.getThreadId() == id) {
               return conv;
            }
         }
      }
      return null;
   }

   /**
    * The first thread whose RecipientList equals the given one wins.
    */
   public Conversation findThreadByRecipients(RecipientList recipients) {
      synchronized (conversations) {
         for (Conversation conv : conversations) {
            if (conv.getRecipients().equals(recipients)) {
               return conv;
            }
         }
      }
      return null;
   }

   public void addThread(Conversation conv) {
      synchronized (conversations) {
         if (!conversations.contains(conv)) {
            conversations.add(conv);
         }
      }
   }

   public void clearThread(long id) {
      // An unknown id passes null on to removeThread.
      removeThread(findThreadById(id));
   }

   public void removeThread(Conversation conv) {
      synchronized (conversations) {
         conversations.remove(conv);
      }
   }
}
