/*
 * Represents one message thread as an object filled from a threads row, alongside static helpers
 * that read and write the app's own "ect-msg" message database, which they open through
 * DatabaseHelper on each call. Writes of single messages go through saveSmsWithType, which the
 * saveSms overloads and the send and record paths wrap. Those paths first resolve a thread id from
 * canonical address ids via getCanonicalAddressIds, findThreadByRecipients, getOrCreateThread or
 * createThread. After a change, callers notify the registered ConversationEvents listeners, and
 * each notify method copies the listener list under its lock before calling out. Objects built
 * from cursors are shared through ConversationCache and guard their fields with their own monitor.
 */
package com.ixvafen;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Log;

import com.util.DatabaseHelper;
import ect.emessager.main.MmsLog;
import ect.emessager.main.R;
import ect.emessager.main.data.RecipientCache;
import ect.emessager.main.data.RecipientList;
import ect.emessager.main.data.TaskQueue;
import ect.emessager.main.disposal.LogHelper;
import ect.emessager.main.ui.ComposeMessageActivity;
import ect.emessager.main.ui.ErrorDialogs;
import ect.emessager.main.util.NumberNormalizer;
import ect.emessager.main.util.SimInfo;
import im.client.data.model.ImMessage;

import java.nio.Buffer;
import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Conversation implements Comparable{
    /**
     * Column names used as ContentValues keys when getOrCreateThread and createThread insert
     * thread rows; type2 is written by its literal name beside them.
     */
    private static String columnId = "_id";
    private static String columnDate = "date";
    private static String columnMessageCount = "message_count";
    private static String columnRecipientIds = "recipient_ids";
    private static String columnSnippet = "snippet";
    private static String columnRead = "read";
    private static String columnType = "type";
    private static String columnHasAttachment = "has_attachment";
    private static String columnError = "error";
	
	private RecipientList recipients;           // The recipients in this conversation.
	/**
	 * Thread date, taken from cursor column 1 by fillConversationFromCursor.
	 */
	private long date;
    /**
     * Package-private and written by fillConversationFromCursor under the instance lock; outside
     * readers use the synchronized getThreadId.
     */
    long threadId;
    private int messageCount;          // Cached message count.
    private boolean hasAttachment;     // True if any message has an attachment.
    private boolean hasError;          // True if any message is in an error state.
    private boolean unread;            // True if any message is unread.
    private String subject;            // Cached subject.
	
	/**
	 * Kept from construction only; every static helper takes its own Context argument instead.
	 */
	private final Context context;
	/**
	 * Shared by all notify methods. Each access holds this list's monitor, and notification
	 * iterates a clone, so a listener may add or remove listeners inside its callback without
	 * disturbing the loop.
	 */
	private static final ArrayList<ConversationEvents> listeners
	= new ArrayList<ConversationEvents>();
	public static int FLAG_NONE = 0;
    public static int FLAG_ENABLED = 1;
	/**
	 * Single queue shared by the whole class; post is the only method here that feeds it.
	 */
	private static final TaskQueue worker = new TaskQueue();
	private static final Uri threadsSimpleUri = Telephony.Threads.CONTENT_URI.buildUpon().appendQueryParameter("simple", "true").build();
	
	/**
	 * No duplicate check is made: a listener added twice is called twice per notification, and
	 * removeListener later drops every equal entry.
	 */
	public static void addListener(ConversationEvents listener)
    {
        synchronized (listeners)
        {
            listeners.add(listener);
        }
    }
	
	/**
	 * Runs nothing on the calling thread; the runnable is handed to the shared TaskQueue.
	 */
	public static void post(Runnable runnable)
    {
        worker.enqueue(runnable);
    }
	
	
	/**
	 * Column 0 is taken as the thread id. When an object for a positive id is already in
	 * ConversationCache, that same object is refilled in place, so anyone holding it sees the new
	 * values. Otherwise a new object is built and cached. A put that throws IllegalStateException
	 * is only logged, and the new, uncached object is still returned.
	 */
	public static Conversation conversationFromCursor(Context context, Cursor cursor)
    {
        long threadId = cursor.getLong(0);

        // Ids of zero or below skip the cache lookup, so each such call yields a fresh object.
        if (threadId > 0L)
        {
            Conversation conversation = ConversationCache.findByThreadId(threadId);
            if (conversation != null)
            {
                fillConversationFromCursor(context, cursor, conversation, false);
                return conversation;
            }
        }

        Conversation conversation = new Conversation(context, cursor, false);
        try
        {
            ConversationCache.put(conversation);
        }
        catch (IllegalStateException e)
        {
            MmsLog.logError("Tried to add duplicate Conversation to Cache");
        }
        return conversation;
    }
	
	
	/**
	 * Expects the threads column order: 0 id, 1 date, 2 message count, 3 recipient ids, 4 and 5
	 * for the subject text, 6 read, 7 error, 8 attachment. The scalar fields are set in one locked
	 * block. The recipients are then resolved outside the lock and assigned under a second lock,
	 * so the object's monitor is not held during that lookup.
	 */
	private static void fillConversationFromCursor(Context context, Cursor cursor,
                                                   Conversation conversation, boolean cacheMe)
    {

        synchronized (conversation)
        {
            conversation.threadId = cursor.getLong(0);
            conversation.date = cursor.getLong(1);
            conversation.messageCount = cursor.getInt(2);
            String subject = ErrorDialogs.extractText(cursor, 4, 5);
            // A null or empty subject falls back to the no_subject_view string resource, so
            // subject is never empty after a fill.
            conversation.subject = TextUtils.isEmpty(subject) ? context.getString(R.string.no_subject_view) : subject;
            // A read column of 0 marks the thread unread; any other value marks it read.
            conversation.setUnread(cursor.getInt(6) == 0);
            conversation.hasError = (cursor.getInt(7) != 0);
            conversation.hasAttachment = (cursor.getInt(8) != 0);
        }

        final String recipientIds = cursor.getString(3);
        // cacheMe goes straight through as fromIds' last argument; conversationFromCursor always
        // passes false.
        RecipientList recipients = RecipientList.fromIds(recipientIds, 0, cacheMe);
        synchronized (conversation)
        {
            conversation.recipients = recipients;
        }
        if (Log.isLoggable("Mms:threadcache", Log.VERBOSE))
        {
            MmsLog.logDebug("fillFromCursor: conv=" + conversation + ", recipientIds=" + recipientIds);
        }
    }
	
	/**
	 * allowQuery is forwarded as the cacheMe flag of the fill.
	 */
	Conversation(Context context, Cursor cursor, boolean allowQuery)
    {
        this.context = context;
        fillConversationFromCursor(context, cursor, this, allowQuery);
    }
	
	
	/**
	 * Stamps the current time and stores through the ten-argument saveSms, so read lands in the
	 * type2 column and type2 lands in type3, with type4 set to 0. Listeners then get status 0, but
	 * notifyThreadUpdated drops ids of zero or below. Returns the new row id, or -1 for a blank
	 * address.
	 */
	public static long saveSmsAndNotify(Context context, String id_im,
                                        String body, String subject, String recipients, long threadId, int type,
                                        int read, int type2) {

        long smsId = Conversation.saveSms(context, id_im, body, subject, recipients,
                System.currentTimeMillis(), threadId, type, read, type2);

        Conversation.notifyThreadUpdated(threadId, 0);
        return smsId;
    }
	
	/**
	 * Delegates with type4 fixed at 0 and returns deId unchanged rather than any inserted row id.
	 */
	public static long saveMessagesForRecipients(final Context context,
                                                 long deId, String id_im, String body, String subject,
                                                 String recipients, long date, int type, int type2, int type3, int status) {
        saveMessagesToRecipients(context, deId, id_im, body, subject,
                recipients, date, type, type2, type3, 0, status);
        return deId;
    }
	
	
	/**
	 * Splits recipients on commas and writes one row per entry. If
	 * ComposeMessageActivity.sendSeparately is set, each recipient gets its own thread and its row
	 * uses fixed codes type 2, type2 1 and type3 0, ignoring the caller's codes. On the new-thread
	 * branch id_im is also stored empty and subject null. Otherwise every row lands in thread deId
	 * with the caller's codes. Either way deId is notified last with the caller's status and date.
	 */
	public static long saveMessagesToRecipients(final Context context,
                                                long deId, String id_im, String body, String subject,
                                                String recipients, long date, int type, int type2, int type3, int type4, int status) {

        String[] recs = recipients.split(",");
        for (String rec : recs) {
            if(ComposeMessageActivity.sendSeparately){
                ect.emessager.main.data.Conversation conversation = ect.emessager.main.data.Conversation
                        .findByRecipients(RecipientList.fromNumbers(rec, false, false));
                if(conversation != null){
                    // The thread id comes from the conversation found in the data layer;
                    // ensureThreadId is called with 0.
                    long threadId = conversation.ensureThreadId(0);
                    // cdate is only the notification time; the stored row keeps the caller's date.
                    long cdate = System.currentTimeMillis();
                    saveSms(context, id_im, body, subject, rec,
                            date, threadId, 2, 1, 0);
                    Conversation.notifyThreadUpdatedWithTime(threadId, 1,
                            cdate);
                } else {
                    long cdate = System.currentTimeMillis();
                    long threadId = Conversation.getOrCreateThread(
                            context, rec, body, 1, date);
                    // The new thread is announced with code 1 before its first message row exists.
                    Conversation.notifyThreadChangedWithCode(threadId, 1);
                    saveSms(context, "", body, null, rec,
                            date, threadId, 2, 1, 0);
                    Conversation.notifyThreadUpdatedWithTime(threadId, 1,
                            cdate);
                }
            } else {
                saveSmsWithType(context, id_im, body, subject, rec,
                        date, deId, type, type2, type3, type4);
            }

        }

        // This notification runs on both branches; notifyThreadUpdatedWithTime ignores deId values
        // of zero or below.
        Conversation.notifyThreadUpdatedWithTime(deId, status, date);
        return deId;

    }
	
	
	/**
     * Saves a message into the SMS db.
     *
     * @param context             the context used to open the database
     * @param id_im               the id of the message in IM
     * @param body                the message body
     * @param subject             the message subject
     * @param addr                the destination address
     * @param date                the message date
     * @param threadId            the SMS thread id
     * @param type                the SMS type
     * @return the row id of the new message, or -1 if the address is empty
     */
	public static long saveSmsWithType(Context context, String id_im, String body,
                                       String subject, String addr, long date, long threadId,
                                       int type, int type2, int type3, int type4) {
        // Trimming before the check makes a blank or whitespace-only address return -1 with no
        // database work. A null addr throws NullPointerException here.
        addr = addr.trim();
        if (addr.length() == 0)
            return -1;
        DatabaseHelper helper = new DatabaseHelper(context,
                DatabaseHelper.getDatabaseName("ect-msg"));
        SQLiteDatabase db = helper.getWritableDatabase();

        // A null id_im is stored as an empty string, so the id_im column is never null for rows
        // written here.
        if(id_im == null) {
            id_im = new String();
        }
        else if (subject == null) {
            subject = new String();
        }
        ContentValues values = new ContentValues();
        // Type codes 2, 3, 4, 5, 6 and 12 are stored already read and seen. Any other type is
        // stored unread and unseen, and getUnreadCount will then count it unless type4 is 1, 2 or
        // 5.
        if (type == 2 || type == 5
                || type == 6
                || type == 3
                || type == 4 ||
                type == 12) {
            values.put("read", 1);
            values.put("seen", 1);
        } else {
            values.put("read", 0);
            values.put("seen", 0);
        }

        values.put("date", date);
        values.put("subject", subject);
        values.put("address", addr);
        values.put("body", body);
        // Every row inserted here starts with status -1.
        values.put("status", -1);
        values.put("type", type);

        values.put("thread_id", threadId);
        values.put("type2", type2);
        values.put("type3", type3);
        values.put("type4", type4);
        values.put("id_im", id_im);

        // "body" is the null-column hack, so an otherwise empty row could still be inserted.
        // insert returns the new row id or -1 on failure, and that value is returned unchanged.
        long insert = db.insert("sms", "body", values);
        db.close();
        helper.close();
        return insert;
    }
	
	
	/**
	 * Same as saveSmsWithType with type4 fixed at 0.
	 */
	public static long saveSms(Context context, String id_im,
                               String body, String subject, String addr, long date, long threadId,
                               int type, int type2, int type3) {

        return saveSmsWithType(context, id_im, body, subject, addr, date, threadId,
                type, type2, type3, 0);
	}
	
	
	/**
	 * Finds the thread whose recipient_ids equals the canonical ids of the whole comma-separated
	 * list and whose type2 is not 0. If there is none, it creates one with type2 3 through
	 * createThread. It then writes one row per address into that thread, with read going to the
	 * type2 column and type3 to type3. Returns the thread id, not a row id.
	 */
	public static long saveSms(Context context, String id_im, String body, String subject, String address, long date, int type, int read, int type3)
	{

        long threadId = findThreadByRecipients(context, address);

        if (threadId <= 0L)
        {
            // createThread's parameter order is (snip, receips), so the body becomes the snippet
            // and the space-separated canonical id list becomes recipient_ids.
            threadId = createThread(context, body, getCanonicalAddressIds(context, address), date, 3);
        }

		String[] recs = address.split(",");
		for(String rec :recs){
		    // Each entry is trimmed inside saveSmsWithType, so "a, b" stores "b" without its
		    // leading space, and an empty entry such as the middle of "a,,b" is skipped with -1.
		    Conversation.saveSms(context, id_im, body, subject, rec,
					date, threadId, type, read, type3);
		}

		return threadId;
	}
	
	
	/**
	 * Rewrites the body of the rows with this id_im in two places: the secure store from SmsStore,
	 * through a parameterised update, and the main database, through bound execSQL arguments.
	 */
	public static void updateSmsBody(Context context, String id_im, String body){
        DatabaseHelper helper = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg"));
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "update sms set body = ? where id_im = ?";

        ContentValues values = new ContentValues(1);
        values.put("body", body);
        // The secure store's affected-row count is only logged; nothing depends on it.
        int count = SmsStore.getSecureDatabase(context).update("sms", values, "id_im = ?", new String[]{id_im});
        LogHelper.logVerbose("update audio sms", "count = " + count);
        db.execSQL(sql, new Object[]{body, id_im});

        sql = "select thread_id from sms where id_im = ?";
        Cursor c = db.rawQuery(sql, new String[]{id_im});
        try{
            long tid = c.moveToNext() ? c.getLong(0) : -1;
        } finally{
            c.close();
        }
        db.close();
        helper.close();

    }

    /**
     * update sms type by the id of the message in IM
     */
    public static void updateSmsTypeByImId(Context context, String id_im, int type){
        DatabaseHelper helper = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg"));
        SQLiteDatabase db = helper.getWritableDatabase();
        String where;
        // The new type limits which rows change. Type 10 touches only rows currently of type 2,
        // type 2 touches only rows of type 4 or 9, and any other type touches every row with the
        // id_im. For example, moving to 2 leaves a type 6 row unchanged.
        if(type == 10){
            where = String.format("id_im = ? and type = %d", 2);
        } else if(type == 2) {
            where = String.format("id_im = ? " +
                            "and (type = %d or type = %d)",
                    4, 9);
        } else {
            where = "id_im = ?";
        }
        ContentValues values = new ContentValues(1);
        values.put("type", type);
        // The same where clause and values are applied to the main database and then the secure
        // store.
        db.update("sms", values, where, new String[]{id_im});
        SmsStore.getSecureDatabase(context).update("sms", values, where, new String[]{id_im});

        String sql = "select thread_id from sms where id_im = ?";
        Cursor c = db.rawQuery(sql, new String[]{id_im});
        try{
            long tid = c.moveToNext() ? c.getLong(0) : -1;
        } finally{
            c.close();
        }
        db.close();
        helper.close();
    }

    /**
     * Returns the messages of type 6 in the given thread, oldest first.
     */
    public static Cursor getFailedMessagesForThread(Context context, long threadId){
        DatabaseHelper helper = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg"));
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = new String();
        sql = String.format("select _id,thread_id,address,body,status,date from sms where type = %d " +
                "and thread_id = %d order by date ASC", 6, threadId);
        // The cursor is returned open over a database that this method does not close; the caller
        // must close the cursor when done.
        Cursor c = db.rawQuery(sql, null);
        return c;
    }
	
	
	/**
     * Saves a message for the recipients, creating their thread if needed.
     *
     * @param context - Context.
     * @param recpients - Recipients numbers separated by commas.
     * @param body - The message body.
     * @return the new sms id under "smsId" and the thread id under "threadId".
     */
    public static Map<String, Object> sendAndRecordSms(Context context, String id_im,
                                        String body, String subject, String recpients, int type,
                                        int read, int type3){
        long threadId = 0;
        Map<String, Object> retMap = new HashMap<String, Object>();
        // The data-layer Conversation is looked up by the full recipient list. If none is found,
        // getOrCreateThread supplies the thread and code 1000 is announced. Otherwise the found
        // conversation is refreshed and its id used.
        ect.emessager.main.data.Conversation conversation =
                ect.emessager.main.data.Conversation.findByRecipients(RecipientList.fromNumbers(recpients, false, false));
        if (conversation == null)
        {
            threadId = Conversation.getOrCreateThread(
                    context, recpients, body, 1, System.currentTimeMillis());
            Conversation.notifyThreadStatusChanged(threadId);
        } else
        {
            conversation.refresh();
            threadId = conversation.getThreadId();
        }
        long date = System.currentTimeMillis();
        // The whole comma-separated recpients string becomes the address of a single row, unlike
        // saveSms, which splits it. read lands in type2, 0 in type3 and type3 in type4.
        long mesId = Conversation.saveSmsWithType(context, id_im,
                body, subject, recpients, date,
                threadId, type, read, 0, type3);
        // The data-layer thread is refreshed before listeners are told, and the notification
        // carries the row's own date, so both agree on the message time.
        ect.emessager.main.data.Conversation.refreshThread(context, threadId, false);
        Conversation.notifyThreadUpdatedWithTime(threadId, 1, date);
        retMap.put("smsId", mesId);
        retMap.put("threadId", threadId);
        return retMap;
    }
	
	
	
	/**
	 * Only the type column changes; type3 is not written. The row's date is then read back so
	 * listeners get the message's own time. For a missing row the date stays 0, and the
	 * notification is skipped anyway when threadId is zero or below.
	 */
	public static void updateSmsType(Context context, long mes_id, long threadId, int type, int type3) {

        DatabaseHelper helper = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg"));
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = String.format("update sms set type = %d where _id = %d",
                type, mes_id);
        db.execSQL(sql);
        long date = 0;
        sql = String.format("select date from sms where _id = %d", mes_id);
        Cursor c = db.rawQuery(sql, null);
        try {
            if (c.moveToNext()) {
                date = c.getLong(0);
            }
        } finally {
            c.close();
        }
        db.close();
        helper.close();

        Conversation.notifyThreadUpdatedWithTime(threadId, 0, date);
	}
	
	
	/**
	 * Removes only the threads row. The message rows keep their thread_id, and listeners get a
	 * refresh with code 1000 and 101.
	 */
	public static void deleteThread(Context context, long threadId) {

        DatabaseHelper helper = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg"));
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = String.format("delete from threads where _id = %d",
                threadId);
        db.execSQL(sql);
        db.close();
        helper.close();
        Conversation.notifyThreadRefresh(threadId);
    }
	
	
	/**
     * Deletes the messages of a thread (all messages if threadId is -1), optionally
     * restricted to a type3 value and to unlocked messages.
     *
     * @return the number of messages left in the thread when locked messages are kept, else 0
     */
	public static int deleteSmsFromThread(Context context, long threadId, int type, boolean whetherDeleLocked){
		// Example: threadId 5, type 2, keep locked gives "delete from sms where thread_id = 5  and
		// type3 = 2 and locked=0". A threadId of -1 uses the "1 = 1" base so the appended "and"
		// clauses still parse, and a type of -1 adds no type3 filter.
		int statusPackagePositive = 0;
        DatabaseHelper helper = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg"));
        SQLiteDatabase db = helper.getWritableDatabase();
        String addition = whetherDeleLocked?"":" and locked=0";
        String sql = String.format("delete from sms where 1 = 1");
        if(threadId != -1){
        	sql = String.format("delete from sms where thread_id = %d ", threadId);
        }
        if(type != -1){
        	sql = sql + String.format(" and type3 = %d", type);
        }
        // A failing statement is printed and 0 returned at once.
        try{
            db.execSQL(sql+addition);
        } catch(SQLiteException e){
        	e.printStackTrace();
            return statusPackagePositive;
        }
        // Only when locked rows are kept, the count of rows still in the thread is returned. That
        // count uses thread_id alone, so rows of other type3 values are included.
        if(!whetherDeleLocked){
        	sql = String.format("select * from sms where thread_id = %d", threadId);
        	Cursor cursor = db.rawQuery(sql, null);
        	if(cursor != null){
        		int count = cursor.getCount();
        		statusPackagePositive = count;
        		cursor.close();
        	}
        }
        db.close();
        helper.close();
        return statusPackagePositive;
	}
	
	
	/**
	 * Works on the platform SMS provider, not the app database. The row is marked read and seen
	 * before deletion. When pref_key_delete_ever is on, its body is first overwritten with the
	 * same number of '0' characters. When that preference is on and the row has no readable body,
	 * the method returns without updating or deleting anything.
	 */
	public static void deleteSmsById(Context context, long _id){
        Cursor c = context.getContentResolver().query(Telephony.Sms.CONTENT_URI,
                new String[]{"thread_id", "body"}, "_id = " + _id, null, null);
        String body;
        if(c.moveToNext()){
            c.getLong(0);
            body = c.getString(c.getColumnIndex("body"));
        } else {
            body = null;
        }

        ContentValues values = new ContentValues();
        values.put("read", 1);
        values.put("seen", 1);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        boolean whetherDeleEver = pref.getBoolean("pref_key_delete_ever", false);
        // The cursor is closed in this branch as well as the else branch, so it is closed on every
        // path before the provider calls.
        if(whetherDeleEver){
            int length;
            try{
                length = body == null ? -1 : body.length();
            } finally {
                c.close();
            }
            if(length == -1){
                return;
            }
        	// Example: body "hello" becomes "00000". flip sets the limit to the written length so
        	// toString returns exactly those characters; the cast binds the call to Buffer.flip().
        	CharBuffer buffer = CharBuffer.allocate(length);
        	for(int i = 0; i< length; i++){
        		buffer.put('0');
        	}
        	((Buffer) buffer).flip();
            values.put("body", buffer.toString());
        } else {
            c.close();
        }
        // Both calls address the single row through its content URI, built by appending the id to
        // the SMS URI.
        context.getContentResolver().update(Uri.parse(Telephony.Sms.CONTENT_URI+"/"+_id), values, null, null);
        context.getContentResolver().delete(Uri.parse(Telephony.Sms.CONTENT_URI+"/"+_id), null, null);

        try{
            // After the delete the calling thread blocks for one second; an interruption is only
            // printed.
            Thread.sleep(1000);
        } catch (InterruptedException e){
            e.printStackTrace();
        }
    }

    /**
     * Each comma-separated address is normalised to international form against the SIM IMSI and
     * looked up in canonical_addresses. A known address reuses the id from column 0. An unknown
     * one is inserted and its new id put in RecipientCache. Ids are joined by single spaces in
     * input order. For example, "a,b" with a at 4 and b newly given 9 returns "4 9". That string
     * is the exact recipient_ids key matched elsewhere, so "b,a" gives "9 4" and matches a
     * different thread.
     */
    public static String getCanonicalAddressIds(Context context, String addresses) {
        String ids = new String();

        DatabaseHelper helper = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg"));
        SQLiteDatabase db = helper.getWritableDatabase();
        StringBuffer buffer = new StringBuffer();
        String self = SimInfo.getImsi(context);

        String[] recs = addresses.split(",");
        int a = 0;
        for (String rec : recs) {
            rec = NumberNormalizer.toInternationalNumber(self,rec);
            String sql = "select * from canonical_addresses where address = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{rec});

            if (cursor.moveToNext()) {

                if (a != 0) {
                    buffer.append(" ");
                }
                buffer.append(cursor.getInt(0));
                a++;
                cursor.close();
            } else {
                ContentValues values = new ContentValues();
                values.put("address", rec);
                long sss = db.insert("canonical_addresses", "address"
                        , values);
                RecipientCache.putNumber(sss, rec);
                if (a > 0) {
                    buffer.append(" ");
                }
                buffer.append(sss);
                a++;
                cursor.close();
            }
        }

        db.close();
        helper.close();

        ids = buffer.toString();
        return ids;
    }

    /**
     * An exact recipient_ids match against any thread returns that thread's id, with no new row.
     * Otherwise a new thread is inserted with type2 0, read 0 and the given date, count and
     * snippet. Because findThreadByRecipients skips type2 0, threads made here are not found by
     * it.
     */
    public static long getOrCreateThread(Context context, String recipients, String body,
                                          long msgCount, long date) {

        DatabaseHelper helper = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg"));
        SQLiteDatabase db = helper.getWritableDatabase();
        long tId = -1;
        String ids = getCanonicalAddressIds(context, recipients);
        String sql = "select * from threads where recipient_ids = ?";
        Cursor c = db.rawQuery(sql, new String[]{ids});
        if(c != null  && c.moveToFirst()
                && c.getCount()> 0){
            tId = c.getLong(0);
            c.close();
            db.close();
            helper.close();
        } else {
            c.close();
            sql = String.format("select MAX(_id) from threads", null);
            c = db.rawQuery(sql, null);
            try{
                if(c.moveToNext()){
                    // Example: a highest id of 42 gives 1000042, and a highest id of 1000005 gives
                    // 1000006.
                    tId = c.getLong(0);
                    // Locally created threads use ids from 1000000 upwards.
                    tId = tId >= 1000000 ? tId + 1: tId + 1000000;
                    ContentValues values = new ContentValues();
                    values.put(columnId, tId);
                    values.put(columnDate, date);
                    values.put(columnMessageCount, msgCount);
                    values.put(columnRecipientIds, ids);
                    values.put(columnSnippet, body);
                    values.put(columnRead, 0);
                    values.put(columnType, 0);
                    values.put("type2", 0);
                    // tId becomes insert's return value: the new row id, or -1 if the insert
                    // failed.
                    tId = db.insert("threads", columnRecipientIds, values);
                }
            } finally{
                c.close();
            }
            helper.close();
            db.close();

        }

		return tId;
	}
	
	
	/**
	 * The id is one past the highest id among threads whose type2 is not 0, so rows from
	 * getOrCreateThread, which use type2 0, do not move it. The message count is fixed at 1, read
	 * at 0, and type2 takes the caller's type. Code 1000 is announced with whatever id the insert
	 * returned.
	 */
	public static long createThread(Context context, String snip,
                                    String receips, long date, int type) {

        DatabaseHelper helper = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg"));
        SQLiteDatabase db = helper.getWritableDatabase();
        long tId = -1;

        // getPendingThreadsCursor later lists type2 3 threads below 1000000, the kind saveSms
        // creates through this method.
        String sql = String.format("select MAX(_id) from threads where type2 != %d", 0);

        Cursor c = db.rawQuery(sql, null);
        try {
            if (c.moveToNext()) {
                tId = c.getLong(0) + 1;
            }
        } finally {
            c.close();
        }
        ContentValues values = new ContentValues();
        values.put(columnId, tId);
        values.put(columnDate, date);
        values.put(columnMessageCount, 1);
        values.put(columnRecipientIds, receips);
        values.put(columnSnippet, snip);
        values.put(columnRead, 0);
        values.put(columnType, 0);
        values.put("type2", type);
        tId = db.insert("threads", columnRecipientIds, values);

        db.close();
        helper.close();

        Conversation.notifyThreadStatusChanged(tId);
        return tId;
    }
	
	/**
	 * find the thread of the recipients, ignoring threads of type2 0
	 */

    public static long findThreadByRecipients (Context context, String recipients) {
        // Canonical ids are resolved first, which inserts canonical_addresses rows for unknown
        // numbers even when no thread turns out to exist. The result is the first thread with that
        // exact recipient_ids and a type2 other than 0, or -1.
        long threadId = -1;
        String ids = getCanonicalAddressIds(context, recipients);

        String sql = String.format("select * from threads where recipient_ids = " + "? and type2 != %d", 0);
        DatabaseHelper helper = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg"));
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{ids});
        cursor.moveToFirst();
        if(cursor.getCount() == 0){
            threadId = -1;
            cursor.close();
            db.close();
            helper.close();
        } else{
            threadId = cursor.getInt(0);
            cursor.close();
            db.close();
            helper.close();
        }
        return threadId;
    }

    public static long findThreadIdByImId(Context context, String id_im){
        DatabaseHelper helper = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg"));
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "select thread_id from sms where id_im = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{id_im});
        try{
            if(cursor.moveToNext())
                return cursor.getLong(0);
            // Only when the main database has no row with this id_im is the secure store asked. A
            // return inside the try still runs the outer finally, which closes the main cursor,
            // database and helper.
            Cursor secureCursor = SmsStore.getSecureDatabase(context).rawQuery(sql, new String[]{id_im});
            try {
                if (secureCursor.moveToNext()) {
                    return secureCursor.getLong(0);
                }
            } finally {
                secureCursor.close();
            }
        } finally{
            cursor.close();
            db.close();
            helper.close();
        }
        return -1;
    }
	
	
	/**
	 * Passes type into the flag position and FLAG_NONE into type; neither argument affects the
	 * result of getOrCreateThreadForAddress.
	 */
	public static long getThreadIdForAddress(Context context, String address, int type){
        return getOrCreateThreadForAddress(context, address, type, FLAG_NONE);
    }
	/***
     * Returns the thread of the address, creating one if none exists.
     */
	public static long getOrCreateThreadForAddress(Context context, String address,
                                                    int flag, int type){
		// The data-layer lookup is tried first. On a miss, getOrCreateThread may still find an
		// exact database match, but code 1000 is announced in that branch either way.
		long threadId = -1;
		ect.emessager.main.data.Conversation conversation = ect.emessager.main.data.Conversation
                .findByRecipients(RecipientList.fromNumbers(address, false, false));
		if(conversation == null){
			threadId = getOrCreateThread(context, address, "", 1, System.currentTimeMillis());
			Conversation.notifyThreadStatusChanged(threadId);
		} else{
			threadId = conversation.getThreadId();
		}
		return threadId;
	}


    /**
     * Compares with equals and removes every matching entry, so a listener added twice is fully
     * gone after one call.
     */
    public static void removeListener(ConversationEvents listener)
    {
        synchronized (listeners)
        {
            Iterator<ConversationEvents> it = listeners.iterator();
            while (it.hasNext())
            {
                if (it.next().equals(listener))
                {
                    it.remove();
                }
            }
        }
    }

    /**
     * Sends thread id -1 with codes 1000 and 1000 to every listener.
     */
    public static void notifyAllThreadsChanged(){
        ArrayList<ConversationEvents> clone;
        synchronized (listeners)
        {
            clone = (ArrayList<ConversationEvents>) listeners.clone();
        }

        for (int i = 0; i < clone.size() ; i++)
        {
            ConversationEvents l = clone.get(i);
            l.onUpdate(-1, 1000, 1000);
        }
    }

    /**
     * Sends the same values as notifyAllThreadsChanged, so a listener cannot tell the two apart.
     */
    public static void notifyAllThreadsReset(){
        ArrayList<ConversationEvents> clone;
        synchronized (listeners)
        {
            clone = (ArrayList<ConversationEvents>) listeners.clone();
        }

        for (int i = 0; i < clone.size() ; i++)
        {
            ConversationEvents l = clone.get(i);
            l.onUpdate(-1, 1000, 1000);
        }
    }


    /**
     * The thread is resolved from the message's id_im; -1 is still passed on when no row is found.
     * Codes 1002 and 102 are used.
     */
    public static void notifyThreadByRecipient(Context context, String id_im)
    {
        long threadId = findThreadIdByImId(context, id_im);

        ArrayList<ConversationEvents> clone;
        synchronized (listeners)
        {
            clone = (ArrayList<ConversationEvents>) listeners.clone();
        }

        for (int i = 0; i < clone.size() ; i++)
        {
            ConversationEvents l = clone.get(i);
            l.onUpdate(threadId, 1002, 102);
        }
    }
	
	
	/**
	 * Shorthand for notifyThreadChangedWithCode with status 1000.
	 */
	public static void notifyThreadStatusChanged(long threadId){
		
		Conversation.notifyThreadChangedWithCode(threadId, 1000);
	}

    /**
     * The third callback argument is always 100 here, and ids of zero or below are passed on too.
     */
    public static void notifyThreadChangedWithCode(long threadId, int status){
        ArrayList<ConversationEvents> clone;
        synchronized (listeners)
        {
            clone = (ArrayList<ConversationEvents>) listeners.clone();
        }

        for (ConversationEvents l : clone)
        {
            l.onUpdate(threadId, status, 100);
        }
    }

    /**
     * notify listeners to refresh the threads
     */

    public static void notifyThreadRefresh(long queryNumber){
        // Sends status 1000 with third argument 101 for any id, including ids of zero or below.
        ArrayList<ConversationEvents> clone;
        synchronized (listeners)
        {
            clone = (ArrayList<ConversationEvents>) listeners.clone();
        }

        for (ConversationEvents l : clone)
        {
            l.onUpdate(queryNumber, 1000,
                    101);
        }

    }

    /**
     * Sends third argument 102. Ids of zero or below are dropped, so listeners hear nothing for a
     * failed or missing thread.
     */
    public static void notifyThreadUpdated(long queryNumber, int status) {

        if(queryNumber > 0){
            ArrayList<ConversationEvents> clone;
            synchronized (listeners)
            {
                clone = (ArrayList<ConversationEvents>) listeners.clone();
            }
            for (ConversationEvents l : clone)
            {
                l.onUpdate(queryNumber,status,102);
            }
        }
	}

    /**
     * Same filter and code 102 as notifyThreadUpdated, but it calls onUpdateWithTime and passes
     * the caller's timestamp.
     */
    public static void notifyThreadUpdatedWithTime(long queryNumber, int status, long systemClock){
        if(queryNumber > 0){
            ArrayList<ConversationEvents> clone;
            synchronized (listeners)
            {
                clone = (ArrayList<ConversationEvents>) listeners.clone();
            }
            for (ConversationEvents l : clone)
            {
                l.onUpdateWithTime(queryNumber,status,102, systemClock);
            }
        }
    }

    /**
     * Rows whose type4 is 1, 2 or 5 are left unread; getUnreadCount uses the same exclusion, so a
     * thread reads as fully read after this call. Rows with a null type4 also fail the != tests,
     * but saveSmsWithType always writes type4.
     */
    public static void markThreadAsRead(Context context, long threadId) {
        String sql = String.format("update sms set read = 1,seen = 1 where  thread_id = %d and " +
                "(type4!=%d and type4 !=%d and type4!=%d)", threadId, 1,
                2, 5);
        DatabaseHelper helper = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg"));
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL(sql);

        db.close();
        helper.close();
    }

    /**
     * Marks one row by _id, with no type4 filter, unlike markThreadAsRead.
     */
    public static void markSmsRead(Context context, long _id) {
        String sql = String.format("update sms set read = 1,seen = 1 where _id = %d", _id);
        DatabaseHelper helper = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg"));
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL(sql);
        db.close();
        helper.close();
    }

    /**
     * A row counts when either read or seen is 0 and its type4 is not 1, 2 or 5; a thread with no
     * rows yields 0.
     */
    public static int getUnreadCount(Context context, long threadId) {
        String sql = String.format("select count(*) from sms where thread_id = %d and (read = 0 or seen = 0)  and " +
                "(type4!=%d and type4 !=%d and type4!=%d)", threadId, 1, 2, 5);
        DatabaseHelper helper = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg"));
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.rawQuery(sql, null);
        int count;
        try {
            count = c.moveToNext() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
        db.close();
        helper.close();
        return count;
    }

	/**
	 * Synchronized on the instance to pair with the locked writes in fillConversationFromCursor.
	 */
	public synchronized long getThreadId() {
		return threadId;
	}
	public synchronized RecipientList getRecipients() {
		return recipients;
	}
    private void setUnread(boolean otherUnread) {
        synchronized (this)
        {
            unread = otherUnread;
        }
    }

    /**
     * Selects type2 3 threads with ids below 1000000, oldest first. Before return the cursor is
     * passed to ConversationCache.fillFromCursor, so its position on return is wherever that
     * method leaves it. The caller must close the cursor.
     */
    public static Cursor getPendingThreadsCursor(Context context) {
        DatabaseHelper helper = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg"));
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = new String();
        sql = String.format("select * from threads where _id < %d and type2 = %d order by date "
                + "asc", 1000000L, 3);
        Cursor c = db.rawQuery(sql, null);
        ConversationCache.fillFromCursor(context, c);
        return c;

    }

    /**
     * Selects every type 6 row across all threads, with the same column order as
     * getFailedMessagesForThread. The cursor is returned open for the caller to close.
     */
    public static Cursor getFailedSmsCursor(Context context){
        DatabaseHelper helper = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg"));
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = new String();
        sql = String.format("select _id,thread_id,address,body,status,date from sms where type = %d",
                    6);
        Cursor c = db.rawQuery(sql, null);
        return c;
    }

    /**
     * The argument is matched against the _id column. Columns come back as thread_id, body, date,
     * _id, address.
     */
    public static Cursor getSmsCursorById(Context context, long id_im){
        String sql = String.format("select thread_id,body,date,_id,address from sms where _id = %d",
                id_im);
        DatabaseHelper helper = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg"));
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.rawQuery(sql, null);
        return c;
    }

    /**
     * Rows of type 12 or 9 become ImMessage objects, with columns looked up by name. The list is
     * empty when none exist and is fully read before the database closes.
     */
    public static List<ImMessage> getPendingImMessages(Context context) {
        DatabaseHelper helper = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg"));
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = String.format("select address,body,id_im,subject from sms where type = %d or type = %d",
                12, 9);
        Cursor c = db.rawQuery(sql, null);
        List<ImMessage> messages = new ArrayList<ImMessage>();
        while (c.moveToNext()) {
            ImMessage message = new ImMessage();
            message.setAddress(c.getString(c.getColumnIndex("address")));
            message.setBody(c.getString(c.getColumnIndex("body")));
            message.setImId(c.getString(c.getColumnIndex("id_im")));
            message.setSubject(c.getString(c.getColumnIndex("subject")));
            messages.add(message);
        }
        c.close();
        db.close();
        helper.close();
        return messages;
    }

    /**
     * recipients must already be a canonical id string such as "4 9"; no normalisation happens
     * here, unlike getOrCreateThread. Null or empty input returns -1 without opening the database.
     * Threads of any type2 match.
     */
    public static long getThreadIdForRecipients(Context context, String recipients){
        long threadId = -1;
        if (recipients != null && !recipients.equals("")) {
            String sql = "select * from threads where recipient_ids = ?";
            DatabaseHelper helper = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg"));
            SQLiteDatabase db = helper.getWritableDatabase();
            Cursor cs = db.rawQuery(sql, new String[]{recipients});
            if(cs != null){
                try {
                    if(cs.moveToNext()){
                        threadId = cs.getLong(0);
                    }
                } finally {
                    cs.close();
                    db.close();
                    helper.close();
                }
            }
            return threadId;

        } else {

            return threadId;
        }
    }

    /**
     * Updates the thread of the e-mail address entry from the counters carried by the intent.
     *
     * @return the id of the updated thread, or -1 if there is none
     */
    public static long updateEmailThread(Context context, Intent intent) {
        // Converts the fixed address to ids through RecipientCache. If a thread exists for it,
        // that thread's date, message_count and snippet are overwritten from the intent extras
        // "recent_time", "total_count" and "recent_lable". The count extras are read as ints.
        long threadId = -1;
        DatabaseHelper helper = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg"));
        SQLiteDatabase db = helper.getWritableDatabase();
        String ids = RecipientCache.addressesToIds(context, "+8600000000001");
        if (!ids.equals("")) {
            long emailThreadId = getThreadIdForRecipients(context, ids);
            if (emailThreadId > 0) {
                long recentTime = intent.getLongExtra("recent_time", -1L);
                String recentLabel = intent.getStringExtra("recent_lable");
                long totalCount = intent.getIntExtra("total_count", 0);
                long unreadCount = intent.getIntExtra("unread_count", 0);
                db.execSQL("update threads set date = ?,message_count = ?,snippet = ? where _id = ?",
                        new Object[]{recentTime, totalCount, recentLabel, emailThreadId});
                db.close();
                helper.close();
                threadId = emailThreadId;
            }
        }
        // The update branch closes the database itself, so this only closes it when no update
        // happened.
        if (threadId == -1) {
            db.close();
            helper.close();
        }
        return threadId;
    }

    /**
     * Moves the messages of the conversation into the local thread of its first recipient.
     *
     * @return the id of the local thread, or -1 if the conversation has no messages
     */
    public static long rebuildLocalThread(Context context, ect.emessager.main.data.Conversation conversation) {
        // Takes the latest date in the conversation's thread and the body stored with it; SQLite
        // returns the body from the same row that holds MAX(date). Those rows are then moved to
        // the thread of the first recipient's number. The message count is passed as one less, so
        // a 5-message conversation yields a count of 4. The old thread row is not deleted.
        String body = null;
        long threadId = -1;
        long msgCount = conversation.getMessageCount();
        String address = conversation.getRecipients().get(0).getNumber();
        RecipientCache.addressesToIds(context, address);
        String sql = String.format("select MAX(date),body from sms where thread_id = %d", conversation.getThreadId());
        DatabaseHelper helper = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg"));
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.rawQuery(sql, null);
        long lastDate;
        try {
            // MAX over an empty thread returns a null column, which is mapped to -1 so nothing is
            // moved.
            if (c.moveToNext() && !c.isNull(0)) {
                lastDate = c.getLong(0);
                body = c.getString(1);
            } else {
                lastDate = -1;
            }
        } finally {
            c.close();
        }
        if (lastDate != -1) {
            threadId = getOrCreateThread(context, address, body, msgCount - 1, lastDate);
            db.execSQL(String.format("update sms set thread_id = %d where thread_id = %d",
                    threadId, conversation.getThreadId()));
            db.close();
            helper.close();
            notifyThreadStatusChanged(threadId);
        }
        return threadId;
    }


    /**
     * Sums three counts: the platform SMS provider, the platform MMS provider and the app's own
     * sms table. A provider that returns a null cursor contributes 0.
     */
    public static long countAllMessages(Context context) {
        long count = 0L;

        // Read normal sms
        Cursor smsCursor = context.getContentResolver().query(Telephony.Sms.CONTENT_URI,
                new String[] {
                        "count(*)"
                }, null, null, null);
        if(smsCursor != null){
            try {
                if (smsCursor.moveToNext()) {
                    count +=  smsCursor.getLong(0);
                }
            } finally {
                smsCursor.close();
            }
        }

        // Read mms
        Cursor mmsCursor = context.getContentResolver().query(Telephony.Mms.CONTENT_URI, new String[] {
                "count(*)"
        }, null, null, null);
        if(mmsCursor != null){
            try {
                if (mmsCursor.moveToNext()) {
                    count += mmsCursor.getLong(0);
                }
            } finally {
                mmsCursor.close();
            }
        }

        // Read chat messages
        DatabaseHelper helper = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg"));
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = new String();
        sql = String.format("select count(*) from sms");
        Cursor c = db.rawQuery(sql, null);
        if (c != null) {
            try {
                if (c.moveToNext()) {
                    count +=  c.getLong(0);
                }
            } finally {
                c.close();
                db.close();
                helper.close();
            }
        }

        return count;
    }

    /**
     * recipients is matched as a recipient_ids string. The first matching thread's messages are
     * moved into threadIdExists, its thread row is deleted and a refresh is sent for it.
     * threadIdExists is then notified with code 0, even when nothing matched. A null recipients
     * throws NullPointerException at trim.
     */
    public static void mergeThreadByRecipients(Context context, String recipients, long threadIdExists){

        recipients = recipients.trim();
        if(recipients == null || recipients.length() == 0){
            return;
        }
        DatabaseHelper helper = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg"));
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "select * from threads where recipient_ids = ?";

        Cursor c = db.rawQuery(sql, new String[]{recipients});
        try {
            if(c.moveToNext()){
                long tId = c.getCount() == 0 ? -1 : c.getLong(0);
                if(tId == -1){
                    return;
                }
                sql = String.format("update sms set thread_id = %d where thread_id = %d",
                        threadIdExists, tId);
                db.execSQL(sql);
                sql = String.format("delete from threads where _id = %d",
                        tId);
                db.execSQL(sql);
                notifyThreadRefresh(tId);
            }
        } finally{
            c.close();
            db.close();
            helper.close();
        }
        notifyThreadChangedWithCode(threadIdExists, 0);
    }

    /**
     * Both ids must be positive, or nothing happens and no one is notified. Example: merging 7
     * into 3 with code 0 moves the sms rows from thread 7 to 3, deletes threads row 7, sends a
     * refresh for 7 and then changed(3, 0). If row 7 does not exist, only the notification for 3
     * is sent.
     */
    public static void mergeThreadsWithNotify(Context context, long sourceId, long resultId, int notifyCode){
        if(sourceId > 0 && resultId > 0){
            DatabaseHelper helper = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg"));
            SQLiteDatabase db = helper.getWritableDatabase();
            String sql = String.format("select * from threads where _id = %d",
                    sourceId);

            Cursor c = db.rawQuery(sql, null);
            try {
                if(c.moveToNext()){
                    long threadId = c.getCount() == 0 ? -1 : c.getLong(0);
                    if(threadId == -1){
                        return;
                    }
                    sql = String.format("update sms set thread_id = %d where thread_id = %d",
                            resultId, threadId);
                    db.execSQL(sql);
                    sql = String.format("delete from threads where _id = %d",
                            threadId);
                    db.execSQL(sql);
                    notifyThreadRefresh(threadId);
                }
            } finally{
                c.close();
                db.close();
                helper.close();
            }
            notifyThreadChangedWithCode(resultId, notifyCode);
        }
    }

    /**
     * Merges with notify code 0.
     */
    public static void mergeThreads(Context context, long sourceId, long resultId){
        mergeThreadsWithNotify(context, sourceId, resultId, 0);
    }

    /**
     * App-database counterpart of deleteSmsById. With pref_key_delete_ever on, the body is first
     * overwritten with '0' characters of the same length, for example "hi" becomes "00", and the
     * row is then deleted. A missing row changes nothing. No listener is notified.
     */
    public static void deleteSmsMessage(Context context,
                                        long _id) {
        String sql = new String();
        DatabaseHelper helper = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg"));
        SQLiteDatabase db = helper.getWritableDatabase();
        sql = String.format("select body from sms where _id = %d", _id);
        Cursor c = db.rawQuery(sql, null);
        int length = -1;
        try {
            if (c.moveToNext()) {
                length = c.getString(0).length();
            }
        } finally {
            c.close();
        }

        if (length != -1) {
            CharBuffer buffer = CharBuffer.allocate(length);
            for (int i = 0; i < length; i++) {
                buffer.put('0');
            }
            ((Buffer) buffer).flip();
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            boolean whetherDeleEver = pref.getBoolean("pref_key_delete_ever", false);
            if (whetherDeleEver) {
                // The buffer holds only '0' characters, so the quoted literal has no embedded
                // quotes.
                sql = String.format("update sms set body = '%s' where _id = %d", buffer, _id);
                db.execSQL(sql);
            }

            sql = String.format("delete from sms where _id = %d", _id);
            db.execSQL(sql);

            db.close();
            helper.close();
        } else{
            db.close();
            helper.close();
        }

    }

    public static void refreshSnippet(Context context, long threadId){

        DatabaseHelper helper = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg"));
        SQLiteDatabase db = helper.getWritableDatabase();
        String snippet = "";

        // Type 3 rows are deleted first, so they are gone for good and cannot become the snippet.
        String sql = String.format("delete from sms where thread_id = %d and type = %d", threadId,
                3);
        db.execSQL(sql);
        // The newest remaining body becomes the snippet. An emptied thread gets "".
        sql =String.format("select body from sms where thread_id = %d order by date desc",
                threadId);
        Cursor c = db.rawQuery(sql, null);
        try{
        	if(c.moveToNext()){
        		snippet = c.getString(0);
        	}
        } finally{
        	c.close();
        }
        sql = "update threads set snippet = ? where _id = ?";
        // Each '*' is stored as "\*", so "a*b" is saved as "a\*b".
        db.execSQL(sql, new Object[]{snippet.replace("*", "\\*"), threadId});
        db.close();
        helper.close();
    }
    
    
    
    /**
     * Reads the newest row of the thread. Returns a map with snippet and date, or null when the
     * thread has no rows.
     */
    public static Map<String, Object> getLastMessageSummary(Context context,
			long queryThreadId) {

		Map<String, Object> summaryMap = new HashMap<String, Object>();
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg"));
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = String.format("select * from sms where thread_id = %d order by date desc",
        		queryThreadId);
        Cursor c = db.rawQuery(sql, null);
        if (c.moveToNext()) {
        	// Columns 11 and 4 are positions within "select *", so they follow the sms table's
        	// column order. The date is returned as a String.
        	summaryMap.put("snippet", c.getString(11));
        	summaryMap.put("date", c.getString(4));
        	c.close();
            db.close();
            helper.close();
            return summaryMap;

        } else{
            c.close();
            db.close();
            helper.close();
            return null;
        }
	}

    /**
     * The thread row is removed, but only its sms rows with type3 0 are deleted. Other rows keep
     * the old thread_id, and listeners get a refresh.
     */
    public static void deleteThreadAndSms(Context context, long threadId){
        DatabaseHelper helper = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg"));
        SQLiteDatabase db = helper.getWritableDatabase();

        String sql4 = String.format("delete from threads where _id = %d", threadId);
        db.execSQL(sql4);

        sql4 = String.format("delete from sms where thread_id = %d and type3 = %d", threadId, 0);
        db.execSQL(sql4);
        db.close();
        helper.close();

        Conversation.notifyThreadRefresh(threadId);
    }
    /***
     * Deletes the threads whose recipient is the e-mail address entry.
     */
    public static void deleteThreadsForAssistant(Context context){
        // getCanonicalAddressIds inserts a canonical row for the fixed address if it is absent.
        // Only threads whose recipient_ids equals that single id are deleted; their sms rows stay
        // and no listener is notified.
        DatabaseHelper helper = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg"));
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = new String();
        String ids = getCanonicalAddressIds(context, "+8600000000001");

        sql = String.format("delete from threads where recipient_ids = '%s'", ids);
        db.execSQL(sql);
        db.close();
        helper.close();
    }


    /***
     * Checks whether a thread exists for the e-mail address entry. Also returns true when
     * the address has no canonical address row.
     */

    public static boolean hasAssistantThread(Context context){
        // Looks up the stored address literally, without the normalisation getCanonicalAddressIds
        // applies. It then checks for a thread whose recipient_ids is exactly that one id. The
        // returns inside the try still run the finally, which closes the cursor, database and
        // helper.
        boolean hasThread = false;
        DatabaseHelper helper = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg"));
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = String.format("select * from canonical_addresses where address = '%s'",
                "+8600000000001");
        Cursor c = db.rawQuery(sql, null);
        if(c != null){
            try{
                if(c.moveToNext()){
                    long id = c.getLong(0);

                    sql = String.format("select * from threads where recipient_ids = '%s'", id);
                    Cursor threads = db.rawQuery(sql, null);
                    if(threads != null){
                        int count;
                        try{
                            count = threads.getCount();
                        } catch (Throwable e){
                            threads.close();
                            throw e;
                        }
                        if(count > 0){
                            threads.close();
                            return true;
                        }
                    }
                    threads.close();
                    return hasThread;
                }
            } finally{
                c.close();
                db.close();
                helper.close();
            }
            hasThread = true;
        }
        return hasThread;
    }


    /**
     * Goes through getOrCreateThread, so repeated calls return the existing thread. No message row
     * is written and no listener is told.
     */
    public static void createEmailThread(Context context){
        getOrCreateThread(context, "+8600000000001", context
                .getResources().getString(R.string.e_email_init_string), 1, System
                .currentTimeMillis());
    }

    /**
     * The thread is reused across calls, but saveSms always inserts. Each call therefore adds
     * another welcome row, with subject "sms", type 1, type2 1 and type3 1.
     */
    public static void createAssistantThread(Context context){
    	long threadId = getOrCreateThread(context, "+8600000000000", context.getResources()
                .getString(R.string.e_assis_init_string),
                1, System.currentTimeMillis());
        saveSms(context, null, context.getResources()
                        .getString(R.string.e_assis_init_string),
                "sms", "+8600000000000", System.currentTimeMillis(), threadId,
                1, 1, 1);
    }


    /**
     * Reads the threads row by id and passes it through conversationFromCursor. A cached object
     * for that id is refilled and returned rather than a new one. Returns null when no row exists.
     * Relies on the threads column order that fillConversationFromCursor expects.
     */
    public static Conversation getConversation(Context context, long threadId) {
    	Conversation conversation = null;
    	DatabaseHelper helper = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg"));
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = String.format("select * from threads where _id = %d", threadId);
        Cursor cursor = db.rawQuery(sql, null);
        if(cursor.moveToNext()){
        	conversation = conversationFromCursor(context, cursor);
        	cursor.close();
            db.close();
        } else{
            cursor.close();
            db.close();
        }
		return conversation;
	}

    /**
     * Every pair compares equal, so a stable sort such as Collections.sort leaves a list of these
     * objects in its original order.
     */
    @Override
    public int compareTo(Object o) {
        return 0;
    }

}
