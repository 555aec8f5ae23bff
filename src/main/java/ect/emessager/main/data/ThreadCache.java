/*
 * Holds the in-memory list of conversations shown in the thread list and turns it into a
 * MatrixCursor for the UI. fill reads threads from the system threads provider (ids below 1000000)
 * and from the app's own threads table (ids from 1000000 up). It refreshes conversations already
 * cached and adds new ones through putInCache, which can merge a matching pair. updateList then
 * sorts the list, rebuilds Conversation.matrixCursor and hands it to the registered listener.
 * Access to the list is serialized on the list's own monitor, and sorting, matching and inserting
 * also take Conversation.cacheLock.
 */
package ect.emessager.main.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.util.DatabaseHelper;

import ect.emessager.main.MmsLog;
import ect.emessager.main.R;
import ect.emessager.main.disposal.LogHelper;
import ect.emessager.main.ui.ErrorDialogs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class ThreadCache {

    /**
     * Guarded by its own monitor. The methods that read or change it synchronize on it, apart from
     * size2 and findMatch, whose only caller already holds it.
     */
    final ArrayList<Conversation> conversations;

    /**
     * Single instance created at class load. Its list is the cache and its monitor guards fill.
     */
    static ThreadCache      instance        = new ThreadCache();
    /**
     * Set once a provider pass reaches the end of its cursor before the 200-row cap stops it;
     * reset clears it.
     */
    private static boolean  fullyLoaded     = false;
    private static Conversation cachedConversation = null;
    /**
     * Date of the last provider thread read. A non-zero value makes the next fill continue with
     * older provider threads only, and it bounds the app-table query from below.
     */
    private static long     lastFillDate    = 0;

    /**
     * lastFillDate as it stood after the previous fill. While loading is not complete, it caps the
     * app-table query from above.
     */
    private static long     previousFillDate    = 0;

    /**
     * Shared handle to the app database, opened lazily by openDatabase and not closed anywhere in
     * this class.
     */
    private static SQLiteDatabase   database    = null;
    private static CursorListener listener  = null; // others register a listener for our cursor changes.

    private ThreadCache() {
        conversations = new ArrayList<>();
    }

    /**
     * Totals the SMS and MMS rows for the conversation's thread id through the telephony
     * providers. For example, 3 SMS and 2 MMS give 5. It returns 0 when there are no recipients or
     * the SMS query yields no cursor.
     */
    private static long countMessages(Context context, Conversation c) {
        if (c == null || c.getRecipients() == null)
            return 0;
        if (c.getRecipients().size() == 0)
            return 0;
        long msgCount = 0;
        Cursor cursor = context.getContentResolver().query(android.provider.Telephony.Sms.CONTENT_URI, new String[]{"COUNT(*)"},
                "thread_id = " + c.getThreadId(), null, null);
        if (cursor != null) {
            long smsCount = 0;
            try {
                if (cursor.moveToNext())
                    smsCount = cursor.getLong(0);
            } finally {
                cursor.close();
            }
            // the SMS count is only taken over together with the MMS count
            cursor = context.getContentResolver().query(android.provider.Telephony.Mms.CONTENT_URI, new String[]{"COUNT(*)"},
                    "thread_id = " + c.getThreadId(), null, null);
            if (cursor != null) {
                try {
                    msgCount = cursor.moveToNext() ? smsCount + cursor.getLong(0) : smsCount;
                } finally {
                    cursor.close();
                }
            }
        }
        return msgCount;
    }

    /**
     * Sorts the cache and rebuilds Conversation.matrixCursor from it. Only conversations with
     * recipients and a positive thread id get a row. The listener receives the same cursor that is
     * returned.
     */
    public static Cursor updateList(Context context, int tag) {
        long l = System.currentTimeMillis();
        LogHelper.logVerbose("updateList", "time in = "+l+"--context = " + context);
        synchronized (instance.conversations) {
            long l1 = System.currentTimeMillis();
            LogHelper.logVerbose("updateList", "time Out = "+l1+" ---- duration = "+(l1-l)+"--context = " + context);
            long size = instance.conversations.size();
            sortList(instance.conversations);
            Conversation.loading =false;
            Conversation.dirty = false;
            Conversation.matrixCursor = new MatrixCursor(Conversation.threadListColumns);
            MatrixCursor matrixCursor = new MatrixCursor(Conversation.threadListColumns);
            MatrixCursor cacheCursor = new MatrixCursor(Conversation.threadListColumns);
            // Row ids start at 2 and advance only for conversations that get a row, so they follow
            // sorted position, not thread id.
            int i = 2;
            for (Conversation conv: instance.conversations) {
                // A dirty conversation is passed, with its recipients' canonical id string, to
                // mergeThreadByRecipients before its row is built.
                if(conv.isDirty()){

                    String[] numbers = conv.getRecipients().getNumbers();
                    com.ixvafen.Conversation.mergeThreadByRecipients(context, ThreadCache.namesOf(Conversation.appContext, numbers), conv.getThreadId());
                    conv.resetDirty();
                }
                if (conv.getRecipients() == null || conv.getRecipients().size() == 0
                        || conv.getThreadId() <= 0) {
                    continue;
                }
                conv.setLocked(true);
                RecipientList recipientsFull = conv.getRecipients();
                // The seventh value is 1 only when hasUnread is false; errors and attachment
                // become 0 or 1.
                Conversation.matrixCursor.addRow(new Object[]{i, conv.getDate(), conv.getMessageCount(), recipientsFull.toNumberString(), conv.getSnippet(),0,
                        conv.hasUnread() ? 0 : 1, conv.hasErrors() ? 1 : 0, conv.hasAttachment() ? 1 : 0, conv.getKind(), conv.getConversationId(),0,3});
                if (!Conversation.loading)
                    matrixCursor.addRow(new Object[]{i, conv.getDate(), conv.getMessageCount(), recipientsFull.toNumberString(), conv.getSnippet(),0,
                            conv.hasUnread() ? 0 : 1, conv.hasErrors() ? 1 : 0, conv.hasAttachment() ? 1 : 0, conv.getKind(), conv.getConversationId(),0,3});
                if (i < 300)
                    cacheCursor.addRow(new Object[]{i, conv.getDate(), conv.getMessageCount(), recipientsFull.toNumberString(), conv.getSnippet(),0,
                            conv.hasUnread() ? 0 : 1, conv.hasErrors() ? 1 : 0, conv.hasAttachment() ? 1 : 0, conv.getKind(), conv.getConversationId(),0,3});
                i++;
            }
            Conversation.refreshCount ++;
            if (listener != null)
                listener.onCursorChanged(Conversation.matrixCursor);
            // Once the listener has the cursor, the list is marked dirty and not ready, and
            // initialized is cleared under initLock, the same lock startFill sets it under.
            Conversation.dirty = true;
            Conversation.ready = false;
            Conversation.paused = true;
            synchronized (Conversation.initLock) {
                Conversation.initialized = false;
            }
            return Conversation.matrixCursor;
        }
    }

    /**
     * Finds the cached conversation whose recipient list equals contactList. It waits up to about
     * five seconds, in 500 ms sleeps, for Conversation.refreshing to clear and returns null if it
     * stays set. Otherwise it sets the flag during the search and clears it on both exits.
     */
    static Conversation getConversation(RecipientList contactList) {
        long lastTime = System.currentTimeMillis();
        while (Conversation.refreshing){
            try {
                if(System.currentTimeMillis()-lastTime<5000) {
                    Thread.sleep(500L);
                }else
                    return null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Conversation.refreshing = true;
        synchronized(instance.conversations) {
            if (Log.isLoggable("Mms:threadcache", 2)) {
                MmsLog.logDebug("Conversation get with ContactList: " + contactList);
            }
            for (Conversation c : instance.conversations) {
                if(c.getRecipients().equals(contactList)){
                    Conversation.refreshing = false;
                    return c;
                }
            }
            Conversation.refreshing = false;
            return null;
        }
    }
    /**
     * Looks up each number separately and appends its ids, or nothing when it is unknown, plus a
     * space. For example, two known numbers give "12 34 " with a trailing space.
     */
    public static String namesOf(final Context context,String[] numbers){
        String ret = new String();
        for(int i =0;i<numbers.length;i++){
            ret+=RecipientCache.addressesToIds(context, numbers[i]);
            ret = ret+" ";
        }
        return ret;
    }
    public static void clearListener() {
        listener = null;
    }

    /**
     * Removes only the first conversation with this thread id. Breaking right after the removal
     * keeps the for-each iterator from advancing over the changed list.
     */
    public static void removeById(long id) {
        synchronized(instance.conversations) {
            for(Conversation c: instance.conversations){
                if(c.getThreadId()   ==    id){
                    instance.conversations.remove(c);
                    break;
                }
            }
        }
    }

    public static void setListener(CursorListener listener) {
        ThreadCache.listener = listener;
    }

    //sort the ArrayList<Converstion>
    private static void sortList(ArrayList<Conversation> conversations) {
        try {
            if(Conversation.cacheLock.tryLock(3, TimeUnit.SECONDS)){
                try {
                    Collections.sort(conversations, new ConversationComparator());
                }finally {
                    Conversation.cacheLock.unlock();
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the shared database once; later calls only report whether a handle exists.
     */
    public static boolean openDatabase(Context context) {
        if(database == null) {
            DatabaseHelper helper = new DatabaseHelper(context, DatabaseHelper.buildName("ect-msg"));
            database = helper.getWritableDatabase();
        }
        return database != null;
    }

    public static long size2() {
        return instance.conversations.size();
    }


    /**
     * Marks initialization as started under initLock, then runs FillTask on a new thread, so the
     * fill and the cursor rebuild happen off the caller's thread.
     */
    public static void startFill(Context context){
        synchronized (Conversation.initLock) {
            Conversation.initialized = true;
        }
        new Thread(new FillTask(context)).start();
    }
    /**
     * Refreshes conv from the app threads row whose _id is column 10 of c; nothing changes when no
     * such row exists. Fields are copied under the conversation's lock. The recipient list is
     * built outside that lock from the stored id string and assigned under a second lock, and the
     * icon state is updated last.
     */
    static void fillFromCursor(final Context context, final Conversation conv, final Cursor c, final boolean full) {
        final String query = String.format("select * from %s where %s = %d","threads","_id",c.getLong(10));
        Cursor cursor = database.rawQuery(query, null);
        if (!cursor.moveToNext()) {
            cursor.close();
        } else {
            synchronized (conv) {
                conv.conversationId = c.getLong(10);
                conv.threadId = cursor.getInt(0);
                conv.kind = cursor.getInt(9);
                conv.messageCount = cursor.getInt(2);
                conv.date = cursor.getLong(1);
                final String snippet = ErrorDialogs.extractText(cursor, 4, 5);
                conv.snippet = TextUtils.isEmpty(snippet) ? context.getString(R.string.no_subject_view) : snippet;
                conv.setHasUnread(cursor.getInt(6) == 0);
                conv.hasErrors = cursor.getInt(7) != 0;
                conv.hasAttachment = cursor.getInt(8) != 0;
            }
            final String addresses = cursor.getString(3);
            final RecipientList addressSet = RecipientList.fromIds(addresses, 0, full);
            synchronized (conv) {
                conv.recipients = addressSet;
            }

            if (Log.isLoggable("Mms:threadcache", 2)) {
                MmsLog.logDebug("fillFromCursor: conv=" + conv +
                        ", recipientIds=" + addresses);
            }
            conv.cached = false;
            cursor.close();
            Conversation.updateIconState(context,conv);
        }
    }
    /**
     * Adds conv unless a conversation matching it by recipients, equality or thread id is already
     * cached. If the match is equal or has the same thread id, nothing is added. If one side has
     * kind 0 and the other kind 1 or 2, the threads are merged, entries sharing the kind-0 side's
     * recipients are removed and the other side is added. Other matches still add conv. If
     * cacheLock is not free within five seconds, conv is dropped without notice.
     */
    static void putInCache(final Conversation conv) {
        try {
            synchronized (instance.conversations) {
            if (Conversation.cacheLock.tryLock(5, TimeUnit.SECONDS)) {
                try {
                    if (Log.isLoggable("Mms:threadcache", 2)) {
                        MmsLog.logDebug("Conversation.Cache.put: conv= " + conv +
                                ", hash: " + conv.hashCode());
                    }
                    Conversation con = findMatch(conv);
                    if (con != null) {
                        if (con.equals(conv) || (con.getThreadId() == conv.getThreadId()))
                            return;
                        if (conv.getKind() == 0) {
                            if (con.getKind() == 1 || con.getKind() == 2) {
                                com.ixvafen.Conversation.mergeThreads(Conversation.appContext, conv.getThreadId(), con.getThreadId());
                                removeByContacts(conv.getRecipients());
                                instance.conversations.add(con);
                                return;
                            }
                        } else if (con.getKind() == 0) {
                            if (conv.getKind() == 1 || conv.getKind() == 2) {
                                com.ixvafen.Conversation.mergeThreads(Conversation.appContext, con.getThreadId(), conv.getThreadId());
                                com.ixvafen.Conversation.notifyThreadStatusChanged(conv.getThreadId());
                                removeByContacts(con.getRecipients());
                                instance.conversations.add(conv);
                                return;
                            }
                        }
                    }
                    instance.conversations.add(conv);
                } finally {
                    Conversation.cacheLock.unlock();
                }
            }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes the provider threads (ids below 1000000) whose id is not among ids.
     */
    private static void keepOnly(HashSet<Long> ids) {
        synchronized(instance.conversations) {
            Iterator<Conversation> iterator = instance.conversations.iterator();
            while (iterator.hasNext()) {
                long id = iterator.next().getThreadId();
                // Thread ids of 0 or less and app-table ids stay, whatever ids holds.
                if (id > 0 && id < 1000000 && !ids.contains(id))
                    iterator.remove();
            }
        }
    }

    /**
     * Removes every conversation whose recipient list equals contacts. The iterator is used so
     * that removal during the walk is allowed.
     */
    public static void removeByContacts(final RecipientList contacts) {
        synchronized(instance.conversations) {
            Iterator<Conversation> iterator = instance.conversations.iterator();
            while (iterator.hasNext()) {
                if(iterator.next().getRecipients().equals(contacts))
                    iterator.remove();
            }
        }
    }

    public static Cursor getConversationList(Context context) {
        return updateList(context, 1);
    }

    /**
     * Linear search by thread id under the list lock. It also clears Conversation.refreshing when
     * it finds a match.
     */
    static Conversation findById(long id) {
        synchronized (instance.conversations) {
            for (Conversation c : instance.conversations) {
                if (c.getThreadId() == id) {
                    Conversation.refreshing = false;
                    return c;
                }
            }
            return null;
        }
    }

    /**
     * Returns the first cached conversation that shares conv's recipients, equals it or has its
     * thread id. It returns null when nothing matches or cacheLock is not free within two seconds.
     */
    private static Conversation findMatch(Conversation conv){
        try {
            if(Conversation.cacheLock.tryLock(2, TimeUnit.SECONDS)){
                try {
                    for (Conversation c : instance.conversations) {
                        if (c.getRecipients().equals(conv.getRecipients()) || c.equals(conv) || c.getThreadId() == conv.getThreadId()) {
                            return c;
                        }
                    }
                }finally {
                    Conversation.cacheLock.unlock();
                }
            }
            return null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Opens the database on first use with the application context held by Conversation.
     */
    public static SQLiteDatabase getDatabase() {
        if(database == null)
            openDatabase(Conversation.appContext);
        return database;
    }
    /**
     *  fill the ThreadCache from the threads provider and the app db
     * @param  context current {@link Context}
     */
    static void fill(Context context) {
        // Conversation.filling is checked and set under the instance monitor, so a second
        // concurrent or nested call returns at once. It is cleared only at the end of a run that
        // completes.
        synchronized(getInstance()) {
            if(Conversation.filling)
                return;
            else
                Conversation.filling = true;

            if (database == null) {
                openDatabase(context);
            }
            Cursor cursor = null;
            String where;

            ContentResolver resolver = context.getContentResolver();
            where = (lastFillDate != 0L) ? (" and date < " + lastFillDate) : "";
            final HashSet<Long> ids = new HashSet<Long>();

            cursor = resolver.query(Conversation.threadsUri,  Conversation.simpleThreadColumns,   "_id < 1000000" + where, null, "date desc");

            if (cursor != null) {
                boolean done = false;
                try {
                    long msgId = 0;
                    int count =0,count1;
                    while (cursor.moveToNext() && !done) {
                        count1 = cursor.getCount();
                        // At most 200 rows are handled per pass. With 500 matching threads, 200
                        // are processed and done is set on the 201st row, so the next fill resumes
                        // below the 200th date. With 150, all are processed and done stays false.
                        count1=count1<200?count1:200;

                        if (count == count1) {
                            done = true;
                            continue;
                        }else {
                            msgId = cursor.getLong(0);
                            ids.add(msgId);
                        }
                        Conversation conv = findById(msgId);
                        if(conv == null) {
                            conv = new Conversation(context, cursor, 2, false);
                            try {
                                // A new single-recipient conversation whose number starts with 10
                                // or 12 and whose thread has no SMS or MMS rows is not cached. It
                                // also does not advance lastFillDate or count, though its id is
                                // already recorded.
                                if (conv.getRecipients().size() == 1 && (conv.getRecipients().get(0).getNumber().startsWith("10")||conv.getRecipients().get(0).getNumber().startsWith("12")) && countMessages(context, conv) == 0)
                                    continue;
                                putInCache(conv);
                            }catch (IllegalStateException e){
                                MmsLog.logError("Tried to add duplicate Conversation to Cache");
                            }
                        }else {
                            Conversation.fillFromCursorWithCount(context, conv, cursor, true);
                        }
                        // Rows arrive newest first, so this ends as the oldest date read in the
                        // pass.
                        lastFillDate=conv.getDate();

                        count++;
                    }
                    // Reaching the end of the cursor means no older provider threads remain, so
                    // paging restarts from the newest and the cache counts as fully loaded.
                    if(!done)
                    {
                        lastFillDate = 0;
                        fullyLoaded = true;
                        // A fill that read every provider thread drops the cached provider threads
                        // that are gone (deleted, or moved to the private box).
                        if (where.length() == 0)
                            keepOnly(ids);
                    }
                } finally {
                    cursor.close();
                }
            }
            // Only app threads newer than lastFillDate load. If 200 provider threads were read
            // down to date D, app threads newer than D load now; after a complete pass the bound
            // is 0.
            String fillWhere = "select * from "+"threads"+" where _id >= "+
                    1000000+" and date > "+ lastFillDate;
            // While loading is incomplete and the cache is not empty, the previous pass's lower
            // bound becomes this pass's upper bound, so successive passes read adjoining date
            // windows.
            if(previousFillDate!= 0 && !fullyLoaded) {
                if(size2()!=0) {
                    fillWhere += " and date < " + previousFillDate;
                }
            }
            previousFillDate = lastFillDate;
            cursor = database.rawQuery(fillWhere,null);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        final long msgId = cursor.getLong(0);
                        Conversation conv = findById(msgId);
                        if (conv == null) {
                            conv = new Conversation(context, cursor, 0, false);
                            if(conv.getRecipients().size()>0) {
                                try {
                                    putInCache(conv);
                                }catch (IllegalStateException e){
                                    MmsLog.logError("Tried to add duplicate Conversation to Cache");
                                }
                            }
                        } else {
                            Conversation.fillFromCursorFull(context, conv, cursor, true);
                        }

                    }
                } finally {
                    cursor.close();
                }
            }
            Conversation.filling = false;
        }
    }

    public static boolean isFullyLoaded() {
        return fullyLoaded;
    }

    /**
     * Reads the cursor under the list lock, so it is not taken while updateList is replacing it.
     */
    public synchronized static Cursor getCursor() {
        synchronized (instance.conversations) {
            return Conversation.matrixCursor;
        }
    }

    static ThreadCache getInstance() {
        return instance;
    }

    /**
     * Makes the next fill start again from the newest provider threads and clears the fully loaded
     * mark; previousFillDate is left as it is.
     */
    static void reset() {
        lastFillDate = 0;
        fullyLoaded = false;
    }

    /**
     * Runs RefreshTask on a new thread and returns before the conversations are marked locked.
     */
    public void refreshAll() {
        new Thread(new RefreshTask(this)).start();
    }
}
