/*
 * Keeps SMS threads and messages in a private SQLite database that is opened once and shared, and
 * moves messages into it from the system Telephony provider and from a second database that is
 * opened and closed on each call. Thread lookups and cache changes go to the ThreadStore
 * singleton. An insert first turns each recipient into a canonical address id, then finds or
 * creates a thread row whose recipient_ids match exactly, then stores the message with its body
 * passed through encryptIfEnabled, and finally notifies com.ixvafen.Conversation. The fixed
 * security level decides the key length, the secure-mode answer and the default message type. A
 * small send counter kept in default SharedPreferences limits how often checkDailyLimit returns
 * true within a day.
 */
package com.ixvafen;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SqliteWrapper;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.widget.Toast;

import com.zaldevo.common.AesHexCipher;
import com.util.DatabaseHelper;

import ect.emessager.main.R;
import ect.emessager.main.MmsLog;
import ect.emessager.main.data.ContactInfo;
import ect.emessager.main.data.Conversation;
import ect.emessager.main.data.RecipientCache;
import ect.emessager.main.data.RecipientList;
import ect.emessager.main.disposal.LogHelper;
import ect.emessager.main.util.NumberNormalizer;
import ect.emessager.main.user.vip.VipCache;
import ect.emessager.main.user.vip.VipServeConfig;

import security.Setting.data.Prefs;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Has only static members, so every caller shares the same database connection, lock and listener
 * list; the public constructor gives instances that carry no state of their own.
 */
public class SmsStore {
   /**
    * addListener appends here with no check for null or duplicates, so a listener added twice is
    * held twice.
    */
   static ArrayList<SmsListener> listeners = new ArrayList();
   /**
    * Guards the lazy setup in getSecureDatabase so that two threads making the first call
    * concurrently build only one helper and one connection.
    */
   private static Object lock = new Object();
   /**
    * Created on the first getSecureDatabase call and never closed by this class; local variables
    * of the same name in other methods shadow it and hold separate helpers.
    */
   private static DatabaseHelper databaseHelper;
   private static SQLiteDatabase database;


   public SmsStore() {}
   
   public static void addListener(SmsListener listener) {
      listeners.add(listener);
   }

   /**
    * These three reads are answered by the ThreadStore singleton and do no database work here.
    */
   public static Cursor getAllThreads() {
      return ThreadStore.getInstance().getThreadsCursor();
   }

   public static Conversation getThreadById(long id) {
      return ThreadStore.getInstance().findThreadById(id);
   }

   public static Conversation getThreadByRecipients(RecipientList rl) {
      return ThreadStore.getInstance().findThreadByRecipients(rl);
   }

   public static Cursor getMessageById(Context context, long id) {
      // The id is formatted with %d, so only digits reach the SQL. The caller owns the returned
      // cursor and must close it; its columns come back in the order thread_id, body, date, _id,
      // address.
      String query = String.format("select thread_id,body,date,_id,address from sms where _id = %d", new Object[]{Long.valueOf(id)});
      SQLiteDatabase db = getSecureDatabase(context);
      Cursor c = db.rawQuery(query, (String[])null);
      return c;
   }

   /**
    * Returns the _id of the canonical_addresses row for the number after it is converted to
    * international form against the local number, and inserts a new row when none matches. It
    * returns -1 when rawQuery gives no cursor, and returns insert's -1 when the insert fails.
    */
   public static long getOrCreateAddressId(Context context, String phoneNumber) {
      String strippedPhone = NumberNormalizer.toInternationalNumber(ContactDao.getLocalNumber(), phoneNumber);
      String query = "select _id from canonical_addresses where address = ?";
      SQLiteDatabase db = getSecureDatabase(context);
      Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(strippedPhone)});
      if(cursor == null) {
         return -1L;
      } else {
         try {
            // On a miss the insert runs while this cursor is still open; the finally block closes
            // the cursor only after the new id has been returned.
            return cursor.moveToNext()?cursor.getLong(0):insertCanonicalAddress(context, strippedPhone);
         } finally {
            cursor.close();
         }
      }
   }

   private static long insertCanonicalAddress(Context context, String phoneNumber) {
      // The caller has already converted the number, so this converts an international number a
      // second time before it is stored.
      String strippedPhone = NumberNormalizer.toInternationalNumber(ContactDao.getLocalNumber(), phoneNumber);
      ContentValues cv = new ContentValues();
      cv.put("address", strippedPhone);
      SQLiteDatabase db = getSecureDatabase(context);
      // The "address" nullColumnHack only matters when the values are empty, and here they always
      // hold the address.
      long id = db.insert("canonical_addresses", "address", cv);
      return id;
   }

   /**
    * Uses the contact's own key from ContactDao when one exists and the level is above 3. With no
    * phone number, an empty key or a level of 3 or less, it falls back to a built-in key whose
    * length follows getKeyLength. Because the level is always 4, a number that has a stored key
    * gets that key, and any other number gets the 256-bit fallback. The method synchronizes on the
    * class, so it shares one monitor with getKeyLength and getSecurityFlag.
    */
   public static synchronized String getCipherKey(Context context, String phoneNumber) {
      String keyString;
      if(phoneNumber != null && phoneNumber.length() > 0) {
         keyString = ContactDao.getPhoneKey(context, phoneNumber);
         // fall back to the built-in key when no usable per-contact key exists
         if(keyString == null || keyString.length() <= 0 || getSecurityLevel(context) <= 3) {
            if(getKeyLength(context) == 256) {
               keyString = "2011ect2011ect2011ect2011ect";
            } else {
               keyString = "2011ec";
            }
         }
      } else if(getKeyLength(context) == 256) {
         keyString = "2011ect2011ect2011ect2011ect";
      } else {
         keyString = "2011ec";
      }

      return keyString;
   }

   /**
    * Builds a new 128-bit AES cipher on every call and uses a fixed passphrase instead of
    * getCipherKey, which matches what encryptIfEnabled uses. So a body stored encrypted comes back
    * as plain text.
    */
   public static String decryptText(String text) {
      AesHexCipher cipher = new AesHexCipher("AES", "SHA1PRNG", 128);
      String repcontent = text;

      try {
         // A body that is not cipher text throws and is caught, and a null text throws
         // NullPointerException at trim, which is caught the same way. In both cases the input is
         // returned unchanged.
         String decrypted = cipher.decryptString("ect2011", text.trim());
         repcontent = decrypted;
      } catch (Exception ex) {
         MmsLog.logError("error in cipher for sending");
      }

      // An empty or null result from decryption also falls back to the original text, so this
      // method never turns a non-empty body into an empty one.
      if(repcontent == null || repcontent.length() == 0) {
         repcontent = text;
      }

      return repcontent;
   }

   /**
    * Re-inserts every sms row of the given thread from the database named through resolveName into
    * the shared database, oldest first. Each copy goes through insertSmsWithType, so it is
    * regrouped by its address into a thread of the shared database rather than kept under the old
    * thread id. The source rows are left in place. The finally block closes the cursor, the
    * database and this method's own helper, even when an insert throws.
    */
   public static void copyMessagesToSecureDb(Context context, long threadId) {
      DatabaseHelper databaseHelper = new DatabaseHelper(context, DatabaseHelper.resolveName("ect-msg"));
      SQLiteDatabase db = databaseHelper.getWritableDatabase();
      Cursor smsQuery = db.query("sms", (String[])null, "thread_id = " + threadId, (String[])null, (String)null, (String)null, "date asc");

      try {
         while(smsQuery.moveToNext()) {
            long date = smsQuery.getLong(smsQuery.getColumnIndex("date"));
            String body = smsQuery.getString(smsQuery.getColumnIndex("body"));
            // Subject and id_im are stored empty, type3 is reset to 0, read is forced to 1 by
            // insertSmsWithType, and listener notification is off. The body is passed through
            // encryptIfEnabled again on insert.
            insertSmsWithType(context, date, smsQuery.getString(smsQuery.getColumnIndex("address")), "", body, "", smsQuery.getInt(smsQuery.getColumnIndex("type")), smsQuery.getInt(smsQuery.getColumnIndex("type2")), 0, smsQuery.getInt(smsQuery.getColumnIndex("type4")), false);
         }
      } finally {
         smsQuery.close();
         db.close();
         databaseHelper.close();
      }

   }

   /**
    * Copies the system provider's SMS for one thread into the shared database, oldest first, with
    * type2, type3 and type4 set to 0. The provider rows stay where they are.
    */
   private static void copyProviderMessages(Context context, long threadId) {
      Uri uri = Telephony.Sms.CONTENT_URI;
      // Type 3 is the Telephony draft message type, so drafts are not copied.
      String where = "thread_id = " + threadId + " AND type != 3";
      Cursor smsCurcor = context.getContentResolver().query(uri, (String[])null, where, (String[])null, "date ASC");

      try {
         while(smsCurcor.moveToNext()) {
            long date = smsCurcor.getLong(smsCurcor.getColumnIndex("date"));
            String body = smsCurcor.getString(smsCurcor.getColumnIndex("body"));
            insertSmsWithType(context, date, smsCurcor.getString(smsCurcor.getColumnIndex("address")), "", body, "", smsCurcor.getInt(smsCurcor.getColumnIndex("type")), 0, 0, 0, false);
         }
      } finally {
         smsCurcor.close();
      }

   }

   /**
    * The new body goes through encryptIfEnabled, and type4 becomes 32, which is the value
    * getDefaultMessageType gives at level 4. It returns the number of rows changed, which is 0
    * when no row has that id.
    */
   public static int updateSmsBody(Context context, long id, String body) {
      ContentValues cv = new ContentValues();
      cv.put("body", encryptIfEnabled(context, body));
      cv.put("type4", Integer.valueOf(32));
      String whereClause = "_id = " + id;
      SQLiteDatabase secureDatabase = getSecureDatabase(context);
      int affectNum = secureDatabase.update("sms", cv, whereClause, (String[])null);
      return affectNum;
   }

   /**
    * Changes only the type column and returns the number of rows changed.
    */
   public static int updateSmsType(Context context, long id, int type) {
      ContentValues cv = new ContentValues();
      cv.put("type", Integer.valueOf(type));
      String whereClause = "_id = " + id;
      SQLiteDatabase secureDatabase = getSecureDatabase(context);
      int affectNum = secureDatabase.update("sms", cv, whereClause, (String[])null);
      return affectNum;
   }

   public static long countMmsInThread(Context context, long threadId) {
      // The COUNT(*) projection makes the provider return one aggregate row, so the sort order has
      // no effect. The method falls back to 0 when no row comes back.
      Cursor cursor = context.getContentResolver().query(Telephony.Mms.CONTENT_URI, new String[]{"COUNT(*)"}, "thread_id = " + threadId, (String[])null, "date ASC");

      try {
         if(cursor.moveToNext()) {
            long count = cursor.getLong(0);
            return count;
         }
      } finally {
         cursor.close();
      }

      return 0L;
   }

   /**
    * Before any delete, it copies the thread's messages into the shared database, so they survive
    * there. Kind 0 copies from the resolveName database and then deletes only that database's
    * thread row. Kinds 1 and 2 behave the same apart from a debug log: they copy provider SMS and
    * then the other database's rows, and then delete at the source. It returns the number of rows
    * deleted, or 0 for any other kind and for the MMS branch.
    */
   public static int deleteThread(Context context, Conversation conversation) {
      int numDeleted = 0;
      if(conversation.getKind() == 0) {
         copyMessagesToSecureDb(context, conversation.getThreadId());
         DatabaseHelper msgHelper = new DatabaseHelper(context, DatabaseHelper.resolveName("ect-msg"));
         SQLiteDatabase msgDb = msgHelper.getWritableDatabase();
         numDeleted = msgDb.delete("threads", "_id = " + conversation.getThreadId(), (String[])null);
         msgDb.close();
         msgHelper.close();
      } else {
         Uri threadUri;
         if(conversation.getKind() == 1) {
            copyProviderMessages(context, conversation.getThreadId());
            copyMessagesToSecureDb(context, conversation.getThreadId());
            // When the thread has MMS, those cannot be moved, so only its SMS rows are removed
            // from the provider and from the other database. The thread and its MMS stay, and
            // numDeleted stays 0.
            if(countMmsInThread(context, conversation.getThreadId()) > 0L) {
               (new Toast(context)).makeText(context, context.getResources().getString(R.string.mms_can_not_be_transformed), 1).show();
               SqliteWrapper.delete(context, context.getContentResolver(), Telephony.Sms.CONTENT_URI, "thread_id = " + conversation.getThreadId(), (String[])null);
               DatabaseHelper msgHelper = new DatabaseHelper(context, DatabaseHelper.resolveName("ect-msg"));
               SQLiteDatabase msgDb = msgHelper.getWritableDatabase();
               msgDb.delete("sms", "thread_id = " + conversation.getThreadId(), (String[])null);
               msgDb.close();
               msgHelper.close();
            } else {
               // With no MMS present, deleting the provider thread URI removes the whole
               // conversation, and the provider's count becomes the return value.
               threadUri = ContentUris.withAppendedId(Telephony.Threads.CONTENT_URI, conversation.getThreadId());
               numDeleted = context.getContentResolver().delete(threadUri, (String)null, (String[])null);
            }
         } else if(conversation.getKind() == 2) {
            copyProviderMessages(context, conversation.getThreadId());
            copyMessagesToSecureDb(context, conversation.getThreadId());
            if(countMmsInThread(context, conversation.getThreadId()) > 0L) {
               (new Toast(context)).makeText(context, context.getResources().getString(R.string.mms_can_not_be_transformed), 1).show();
               SqliteWrapper.delete(context, context.getContentResolver(), Telephony.Sms.CONTENT_URI, "thread_id = " + conversation.getThreadId(), (String[])null);
               DatabaseHelper msgHelper = new DatabaseHelper(context, DatabaseHelper.resolveName("ect-msg"));
               SQLiteDatabase msgDb = msgHelper.getWritableDatabase();
               msgDb.delete("sms", "thread_id = " + conversation.getThreadId(), (String[])null);
               msgDb.close();
               msgHelper.close();
            } else {
               threadUri = ContentUris.withAppendedId(Telephony.Threads.CONTENT_URI, conversation.getThreadId());
               numDeleted = context.getContentResolver().delete(threadUri, (String)null, (String[])null);
               LogHelper.debug("delete thread", "count = " + numDeleted);
            }
         }
      }

      return numDeleted;
   }

   public static void clearThread(long threadId) {
      ThreadStore.getInstance().clearThread(threadId);
   }

   public static void addThread(Conversation thread) {
      ThreadStore.getInstance().addThread(thread);
   }

   public static void removeThread(Conversation thread) {
      ThreadStore.getInstance().removeThread(thread);
   }

   /**
    * Behaves the same as removeThread.
    */
   public static void discardThread(Conversation thread) {
      ThreadStore.getInstance().removeThread(thread);
   }

   /**
    * Resolves each recipient to a canonical address id, in the list's iteration order, and joins
    * them with single spaces; for example, contacts resolved to 7 and 12 give "7 12". It then
    * inserts a thread row stamped with the current time and returns its row id, or -1 when the
    * insert fails.
    */
   public static long insertThread(Context context, RecipientList rl, String snippet, int messageCount, int read, int type2) {
      String recipientIds = new String();
      Iterator values = rl.iterator();

      while(values.hasNext()) {
         ContactInfo contact = (ContactInfo)values.next();
         long id = getOrCreateAddressId(context, contact.getNumber());
         recipientIds = recipientIds + id;
         recipientIds = recipientIds + " ";
      }

      // Trimming drops the trailing space left by the loop; an empty recipient list stores an
      // empty string.
      recipientIds = recipientIds.trim();
      ContentValues values1 = new ContentValues();
      values1.put("date", Long.valueOf(System.currentTimeMillis()));
      values1.put("message_count", Integer.valueOf(messageCount));
      values1.put("read", Integer.valueOf(read));
      values1.put("type2", Integer.valueOf(type2));
      values1.put("snippet", snippet);
      values1.put("recipient_ids", recipientIds);
      SQLiteDatabase secureDatabse = getSecureDatabase(context);
      long threadId = secureDatabse.insert("threads", "date", values1);
      return threadId;
   }

   /**
    * Removes only the message row; the thread's message_count and snippet are not changed here.
    */
   public static int deleteMessage(Context context, long id) {
      String whereClause = "_id = " + id;
      SQLiteDatabase secureDb = getSecureDatabase(context);
      int numDeleted = secureDb.delete("sms", whereClause, (String[])null);
      return numDeleted;
   }

   public static Cursor getOutboxMessages(Context context, long threadId) {
      // Selects the type 6 rows of one thread, oldest first; 6 is also the default type that
      // getDefaultMessageType gives at level 3. The caller must close the returned cursor.
      String query = String.format("select _id,thread_id,address,body,status,date from sms where type = %d and thread_id = %d order by date ASC", new Object[]{Integer.valueOf(6), Long.valueOf(threadId)});
      SQLiteDatabase secureDatabase = getSecureDatabase(context);
      Cursor cursor = secureDatabase.rawQuery(query, (String[])null);
      return cursor;
   }

   /**
    * Stores one message in the given thread with the current time as its date and the body passed
    * through encryptIfEnabled. It returns the new sms row id, or -1 on failure. It neither updates
    * the thread row nor notifies anyone.
    */
   public static long insertSms(Context context, long threadId, String idIM, String address, String subject, String body, int type, int type2, int type3, int type4) {
      ContentValues values = new ContentValues();
      values.put("address", address);
      values.put("id_im", idIM);
      values.put("subject", subject);
      values.put("date", Long.valueOf(System.currentTimeMillis()));
      values.put("body", encryptIfEnabled(context, body));
      values.put("type", Integer.valueOf(type));
      values.put("type2", Integer.valueOf(type2));
      values.put("type3", Integer.valueOf(type3));
      values.put("type4", Integer.valueOf(type4));
      values.put("thread_id", Long.valueOf(threadId));
      String whereClause = "thread_id = " + threadId;
      SQLiteDatabase secureDatabase = getSecureDatabase(context);
      long newThreadId = secureDatabase.insert("sms", whereClause, values);
      return newThreadId;
   }

   /**
    * Does the same as insertThread but takes an id string the caller has already built, for
    * example from getRecipientIds.
    */
   public static long insertThreadForRecipients(Context context, String recipientIds, String snippet, int messageCount, int read, int type2) {
      ContentValues values = new ContentValues();
      values.put("date", Long.valueOf(System.currentTimeMillis()));
      values.put("message_count", Integer.valueOf(messageCount));
      values.put("read", Integer.valueOf(read));
      values.put("type2", Integer.valueOf(type2));
      values.put("snippet", snippet);
      values.put("recipient_ids", recipientIds);
      SQLiteDatabase secureDatabase = getSecureDatabase(context);
      long threadId = secureDatabase.insert("threads", "date", values);
      return threadId;
   }

   /**
    * Matches recipient_ids as an exact string, so the order of the numbers matters: "a,b"
    * resolving to "3 5" finds only a thread stored as "3 5", not one stored as "5 3". It returns
    * -1 when nothing matches. Unknown numbers get new canonical_addresses rows as a side effect.
    */
   public static long getThreadIdByRecipients(Context context, String recipients) {
      long rs = -1L;
      String recipientIds = getRecipientIds(context, recipients);
      // The id string holds only digits, spaces and possibly "-1", so placing it between single
      // quotes gives a valid literal.
      String query = String.format("select _id from threads where recipient_ids = \'%s\'", new Object[]{recipientIds});
      SQLiteDatabase secureDatabase = getSecureDatabase(context);
      Cursor cursor = secureDatabase.rawQuery(query, (String[])null);
      if(cursor != null) {
         try {
            if(cursor.moveToNext()) {
               rs = cursor.getLong(0);
            }
         } finally {
            cursor.close();
         }
      }

      return rs;
   }

   /**
    * Splits on commas without trimming each part, so any spaces around a number are passed on to
    * the normalizer. An empty input still splits into one element and causes one lookup. A failed
    * insert puts -1 into the string.
    */
   public static String getRecipientIds(Context context, String recipients) {
      String recipientIds = new String();
      String[] strings = recipients.split(",");

      for(String recipient : strings) {
         long id = getOrCreateAddressId(context, recipient);
         recipientIds = recipientIds + id;
         recipientIds = recipientIds + " ";
      }

      recipientIds = recipientIds.trim();
      return recipientIds;
   }

   /**
    * Finds the thread for the comma-separated address list, or creates one using the body as its
    * snippet and a message_count of 1. It then inserts the message with the given date and read
    * state and with its body passed through encryptIfEnabled, and returns the new sms row id. An
    * existing thread's count and snippet are not updated here.
    */
   public static long insertSmsIntoThread(Context context, long date, String address, String subject, String body, String idIm, int read, int type, int type2, int type3, int type4, boolean notifyMessageLisner) {
      boolean threadExists = true;
      long threadId1 = getThreadIdByRecipients(context, address);
      if(threadId1 == -1L) {
         threadExists = false;
         String values = getRecipientIds(context, address);
         threadId1 = insertThreadForRecipients(context, values, body, 1, read, 0);
         // The fully qualified name is needed because the imported Conversation is a different
         // class; code 1 announces the newly created thread.
         com.ixvafen.Conversation.notifyThreadChangedWithCode(threadId1, 1);
      }

      ContentValues values1 = new ContentValues();
      values1.put("address", address);
      values1.put("subject", subject);
      values1.put("date", Long.valueOf(date));
      values1.put("body", encryptIfEnabled(context, body));
      values1.put("id_im", idIm);
      values1.put("type", Integer.valueOf(type));
      values1.put("type2", Integer.valueOf(type2));
      values1.put("type3", Integer.valueOf(type3));
      values1.put("type4", Integer.valueOf(type4));
      values1.put("read", Integer.valueOf(read));
      values1.put("thread_id", Long.valueOf(threadId1));
      SQLiteDatabase secureDb = getSecureDatabase(context);
      long newId = secureDb.insert("sms", "thread_id", values1);
      // Code 1002 goes through notifyThreadUpdated for a thread that already existed, and through
      // notifyThreadChangedWithCode for a thread created in this call.
      if(notifyMessageLisner) {
         if(threadExists) {
            com.ixvafen.Conversation.notifyThreadUpdated(threadId1, 1002);
         } else {
            com.ixvafen.Conversation.notifyThreadChangedWithCode(threadId1, 1002);
         }
      }

      // This runs whatever the flag says, so bulk copies with notification off still send one time
      // update per message.
      com.ixvafen.Conversation.notifyThreadUpdatedWithTime(threadId1, 0, System.currentTimeMillis());
      return newId;
   }

   /**
    * Fixes read at 1, so every message stored through this path and its callers counts as read.
    */
   public static long insertSmsWithType(Context context, long date, String address, String subject, String body, String idIm, int type, int type2, int type3, int type4, boolean notifyMessageLister) {
      return insertSmsIntoThread(context, date, address, subject, body, idIm, 1, type, type2, type3, type4, notifyMessageLister);
   }

   /**
    * Stamps the message with the current time and turns listener notification on.
    */
   public static long insertMessageWithBody(Context context, String address, String subject, String body, String idIm, int type, int type2, int type3, int type4) {
      return insertSmsWithType(context, System.currentTimeMillis(), address, subject, body, idIm, type, type2, type3, type4, true);
   }

   /**
    * Passes an empty id_im.
    */
   public static long insertMessage(Context context, String address, String subject, String body, int type, int type2, int type3, int type4) {
      return insertMessageWithBody(context, address, subject, body, "", type, type2, type3, type4);
   }

   /**
    * Keeps a count under data_s_sd_n and the time of the last counted call under data_s_sd_de.
    * With no stored data the time defaults to now, so the first call stores 1 and returns true.
    * For example, a count of 3 stored at 14:00 and a call at 15:00 the same day stores 4 and
    * returns true. A count of 10 stored at 09:00 and a call at 20:00 returns false and stores
    * nothing.
    */
   public static boolean checkDailyLimit(Context context) {
      boolean flag = true;
      SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
      int storedDayNum = settings.getInt("data_s_sd_n", 0);
      long storedDayEpoch = settings.getLong("data_s_sd_de", System.currentTimeMillis());
      long currentDayEpoch = System.currentTimeMillis();
      int currentHour = (new Date(currentDayEpoch)).getHours();
      int storedHour = (new Date(storedDayEpoch)).getHours();
      // A new day is detected either because 24 hours have passed or because the hour of day went
      // backwards. A count of 10 stored at 09:00 therefore resets at 08:00 the next day, because 8
      // is less than 9. getHours uses the default time zone.
      if(currentDayEpoch - storedDayEpoch >= 86400000L) {
         resetDailyCounter(context, currentDayEpoch);
      } else if(currentHour < storedHour) {
         resetDailyCounter(context, currentDayEpoch);
      } else if(storedDayNum == 10) {
         flag = false;
      } else {
         SharedPreferences.Editor editor = settings.edit();
         editor.putInt("data_s_sd_n", storedDayNum + 1);
         editor.putLong("data_s_sd_de", currentDayEpoch);
         editor.commit();
      }

      return flag;
   }

   /**
    * Sets the count to 1 rather than 0, so the call that triggers the reset is counted itself.
    * commit writes to storage before it returns.
    */
   public static void resetDailyCounter(Context context, long currentDayEpoch) {
      SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
      SharedPreferences.Editor editor = settings.edit();
      editor.putInt("data_s_sd_n", 1);
      editor.putLong("data_s_sd_de", currentDayEpoch);
      editor.commit();
   }

   /**
    * Because of this, isLowSecurity is false, isSecureMode is true, getKeyLength is 256 and
    * getDefaultMessageType is 32. The level check in encryptIfEnabled also always passes.
    */
   public static int getSecurityLevel(Context context) {
      PreferenceManager.getDefaultSharedPreferences(context);
      // the level is fixed; preferences are not consulted
      return 4;
   }

   public static boolean isLowSecurity(Context context) {
      return getSecurityLevel(context) <= 1;
   }

   public static boolean isSecureMode(Context context) {
      boolean rs = false;
      // Cases 3 and 4 fall through to the default branch, which returns rs, so no break is needed.
      switch(getSecurityLevel(context)) {
      case 3:
      case 4:
         rs = true;
      default:
         return rs;
      }
   }

   public static synchronized int getKeyLength(Context context) {
      return getSecurityLevel(context) == 4?256:128;
   }

   /**
    * Maps level 3 to 6 and level 4 to 32; every other level gives 3.
    */
   public static int getDefaultMessageType(Context context) {
      int rs = 3;
      switch(getSecurityLevel(context)) {
      case 3:
         rs = 6;
         break;
      case 4:
         rs = 32;
         break;
      default:
         break;
      }
      return rs;
   }

   public static Cursor queryEncryptedMessages(Context context, long threadId) {
      return ConversationQueries.getSecureMessageCursor(context, threadId);
   }

   /**
    * Does nothing, and returns the body as given (null included), unless service config 1023
    * exists and is enabled. When it is enabled, a null or empty body becomes "". Otherwise the
    * trimmed body is encrypted with the same fixed cipher and passphrase that decryptText uses. If
    * encryption throws, the original untrimmed body is kept.
    */
   public static String encryptIfEnabled(Context context, String body) {
      VipServeConfig config = VipCache.getServeConfig(context, 1023);
      if(config != null && config.isEnable != 0) {
         if(body != null && body.length() != 0) {
            if (getSecurityLevel(context) != 1) {
               AesHexCipher cipher = new AesHexCipher("AES", "SHA1PRNG", 128);

               try {
                  body = cipher.encryptString("ect2011", body.trim());
               } catch (Exception ex) {
                  MmsLog.logError("error in cipher for sending");
               }
            }
         } else {
            body = "";
         }
      }

      return body;
   }

   // lazily opens the shared secure database
   public static SQLiteDatabase getSecureDatabase(Context context) {
      // Only the first caller's Context is used to build the helper, and later contexts are
      // ignored. The fixed name opens a different file from the databases named through
      // resolveName, and the connection stays open for every later caller.
      synchronized(lock) {
         if(databaseHelper == null) {
            databaseHelper = new DatabaseHelper(context, "ect-secure-info");
         }

         if(database == null) {
            database = databaseHelper.getWritableDatabase();
         }

         return database;
      }
   }

   public static int getUnreadCount(Context context, long threadId) {
      SQLiteDatabase secureDatabase = getSecureDatabase(context);
      String[] columns = new String[]{"COUNT(*)"};
      // Counts only rows with read 0; messages stored through insertSmsWithType have read 1 and
      // are never counted here. It returns 0 when no row comes back.
      Cursor cursor = secureDatabase.query("sms", columns, "read = 0 and thread_id = " + threadId, (String[])null, (String)null, (String)null, (String)null);

      try {
         if(cursor.moveToNext()) {
            return cursor.getInt(0);
         }
      } finally {
         cursor.close();
      }

      return 0;
   }

   public static int markThreadRead(Context context, long threadId) {
      String.format("update sms set read = 1,seen = 1 where  thread_id = %d and (type4!=1 and type4 !=2 and type4!=5)", new Object[]{Long.valueOf(threadId)});
      ContentValues values = new ContentValues();
      values.put("read", Integer.valueOf(1));
      values.put("seen", Integer.valueOf(1));
      // Rows whose type4 is 1, 2 or 5 keep their read and seen values; every other row of the
      // thread is marked read and seen. It returns the number of rows changed.
      String whereClause = "type4 != 1 and type4 != 2 and type4 != 5 and thread_id = " + threadId;
      SQLiteDatabase secureDatabase = getSecureDatabase(context);
      int affectNum = secureDatabase.update("sms", values, whereClause, (String[])null);
      return affectNum;
   }

   /**
    * Seeds the daily counter at 1 with the current time only when no positive count is stored yet,
    * so an existing count is never reset here.
    */
   public static void initDailyLimit(Context context) {
      SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
      int dayNum = settings.getInt("data_s_sd_n", 0);
      settings.getLong("data_s_sd_de", System.currentTimeMillis());
      if(dayNum <= 0) {
         resetDailyCounter(context, System.currentTimeMillis());
      }
   }

   public static void initSecureStore(Context context) {
      ThreadStore.getInstance().load(context);
   }

   public static void refreshThreads(Context context) {
      ThreadStore.getInstance().refresh(context);
   }

   /**
    * Gives 5 when service config 1006 is missing, 100 when it exists with limitCount 0, and
    * otherwise the configured count; for example, a limitCount of 20 gives 20.
    */
   public static int getSendLimit(Context context) {
      VipServeConfig config = VipCache.getServeConfig(context, 1006);
      return config == null?5:(config.limitCount == 0?100:config.limitCount);
   }

   /**
    * Synchronizes on the class, the same monitor that getCipherKey and getKeyLength use.
    */
   public static synchronized int getSecurityFlag(Context context) {
      return Prefs.readSecurityFlag(context);
   }

   /**
    * Deletes every message matching the number from the resolveName database and from the system
    * provider, and returns the sum of both counts; the shared database is not touched. It then
    * recounts the first thread whose recipient_ids match the number, updating its message_count or
    * deleting the thread row when none are left. At the end it reloads the Conversation state.
    */
   public static int deleteMessagesForNumber(Context context, String phoneNumber) {
      int deleteRecord = 0;
      // Spaces are removed and each '*' is given a backslash before the number is used as the
      // argument to PHONE_NUMBERS_EQUAL.
      phoneNumber = phoneNumber.replace(" ", "");
      phoneNumber = phoneNumber.replace("*", "\\*");
      DatabaseHelper databaseHelper = new DatabaseHelper(context, DatabaseHelper.resolveName("ect-msg"));
      SQLiteDatabase db = databaseHelper.getWritableDatabase();
      deleteRecord += db.delete("sms", "PHONE_NUMBERS_EQUAL(address,?)", new String[]{phoneNumber});

      try {
         // Any exception from the provider delete is caught and dropped, so the local deletes
         // still count and the method goes on.
         deleteRecord += context.getContentResolver().delete(Telephony.Sms.CONTENT_URI, "PHONE_NUMBERS_EQUAL(address,?)", new String[]{phoneNumber});
      } catch (Exception ex) {
      }

      String recipientIds = RecipientCache.addressesToIds(context, phoneNumber);
      if(recipientIds != null && recipientIds.length() > 0) {
         Cursor threads = db.query("threads", new String[]{"_id"}, "recipient_ids = " + recipientIds, (String[])null, (String)null, (String)null, (String)null);
         if(threads != null) {
            try {
               if(threads.moveToNext()) {
                  long threadId = threads.getLong(0);
                  Cursor smsCursor = db.query("sms", new String[]{"COUNT(*)"}, "thread_id = " + threadId, (String[])null, (String)null, (String)null, (String)null);

                  try {
                     if(smsCursor.moveToNext()) {
                        long count = smsCursor.getLong(0);
                        // A thread that still has messages keeps its row with a corrected count;
                        // an empty thread loses its row.
                        if(count > 0L) {
                           ContentValues reocrd = new ContentValues();
                           reocrd.put("message_count", Long.valueOf(count));
                           db.update("threads", reocrd, "_id = " + threadId, (String[])null);
                        } else {
                           db.delete("threads", "_id = " + threadId, (String[])null);
                        }
                     }
                  } finally {
                     smsCursor.close();
                  }
               }
            } finally {
               threads.close();
            }
         }
      }

      db.close();
      databaseHelper.close();
      // Conversation here is the imported class, not com.ixvafen.Conversation.
      Conversation.reloadAll();
      Conversation.refreshOnce(context);
      return deleteRecord;
   }

   public static int deleteThreadAndMessages(Context context, long threadId) {
      int deleteCount = 0;
      if(threadId > 0L) {
         // SQLite column names are not case-sensitive, so thread_Id matches the thread_id column.
         deleteCount = getSecureDatabase(context).delete("sms", "thread_Id = " + threadId, (String[])null);
         // delete never returns a negative number, so the thread row is always deleted next. The
         // value returned is the count of thread rows removed, 0 or 1, not the number of messages.
         // An id of 0 or less changes nothing and returns 0.
         if(deleteCount >= 0) {
            deleteCount = getSecureDatabase(context).delete("threads", "_id = " + threadId, (String[])null);
         }
      }

      return deleteCount;
   }

   /**
    * Copies every message for the number into the shared database, first from the resolveName
    * database and then from the system provider, both oldest first, and leaves the sources in
    * place. It returns how many inserts gave a positive row id. If the first query gives no
    * cursor, it returns 0 at once.
    */
   public static int syncMessagesForNumber(Context context, String phoneNumber) {
      int insertNum = 0;
      phoneNumber = phoneNumber.replace(" ", "");
      phoneNumber = phoneNumber.replace("*", "\\*");
      DatabaseHelper databaseHelper = new DatabaseHelper(context, DatabaseHelper.resolveName("ect-msg"));
      SQLiteDatabase db = databaseHelper.getWritableDatabase();
      Cursor cursor = db.query("sms", (String[])null, "PHONE_NUMBERS_EQUAL(address,?)", new String[]{phoneNumber}, (String)null, (String)null, "date asc");
      if(cursor == null) {
         return 0;
      } else {
         Map threadIds = new HashMap();

         try {
            while(cursor.moveToNext()) {
               long date = cursor.getLong(cursor.getColumnIndex("date"));
               // The stored body is passed through encryptIfEnabled again on insert, the copy is
               // grouped by its address, and notification is off.
               long newId = insertSmsWithType(context, date, cursor.getString(cursor.getColumnIndex("address")), cursor.getString(cursor.getColumnIndex("subject")), cursor.getString(cursor.getColumnIndex("body")), "", cursor.getInt(cursor.getColumnIndex("type")), cursor.getInt(cursor.getColumnIndex("type2")), 0, cursor.getInt(cursor.getColumnIndex("type4")), false);
               // The map uses each thread id as both key and value, so each source thread is
               // recorded once, whichever of the two sources it came from.
               threadIds.put(Long.valueOf(cursor.getLong(cursor.getColumnIndex("thread_id"))), Long.valueOf(cursor.getLong(cursor.getColumnIndex("thread_id"))));
               if(newId > 0L) {
                  ++insertNum;
               }
            }
         } finally {
            cursor.close();
            db.close();
            databaseHelper.close();
         }

         Uri uri = Telephony.Sms.CONTENT_URI;
         String[] projection = new String[]{"thread_id", "date", "address", "subject", "body", "type"};
         String where = "PHONE_NUMBERS_EQUAL(address,?)";
         Cursor smsCursor = context.getContentResolver().query(uri, projection, where, new String[]{phoneNumber}, "date ASC");
         if(smsCursor != null) {
            try {
               while(smsCursor.moveToNext()) {
                  long newId = insertSmsWithType(context, smsCursor.getLong(smsCursor.getColumnIndex("date")), smsCursor.getString(smsCursor.getColumnIndex("address")), smsCursor.getString(smsCursor.getColumnIndex("subject")), smsCursor.getString(smsCursor.getColumnIndex("body")), "", smsCursor.getInt(smsCursor.getColumnIndex("type")), 0, 0, 0, false);
                  threadIds.put(Long.valueOf(smsCursor.getLong(smsCursor.getColumnIndex("thread_id"))), Long.valueOf(smsCursor.getLong(smsCursor.getColumnIndex("thread_id"))));
                  if(newId > 0L) {
                     ++insertNum;
                  }
               }
            } finally {
               smsCursor.close();
            }

            // After both passes, each recorded thread is loaded, and any with a positive id has
            // its thread id cleared. This step only runs when the provider query returned a
            // cursor.
            Iterator threadIdIterator = threadIds.values().iterator();

            while(threadIdIterator.hasNext()) {
               Long tid = (Long)threadIdIterator.next();
               Conversation conversation = Conversation.getOrLoad(context, tid.longValue(), 0, true);
               if(conversation != null && conversation.getThreadId() > 0L) {
                  conversation.clearThreadId();
               }
            }

            return insertNum;
         } else {
            return insertNum;
         }
      }
   }
}
