package ect.emessager.main.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Log;

import com.ixvafen.SmsStore;
import com.util.DatabaseHelper;

import ect.emessager.main.MmsLog;
import ect.emessager.main.R;
import ect.emessager.main.disposal.LogHelper;
import ect.emessager.main.ui.ErrorDialogs;
import ect.emessager.main.ui.chat.ImManager;
import ect.emessager.main.util.DeviceStatus;
import ect.emessager.main.util.DownloadTask;
import ect.emessager.main.util.NumberNormalizer;
import ect.emessager.main.util.SimInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Conversation implements Cloneable {
    static ContentValues readSeenValues;
    static boolean paused;
    static boolean initialized;
    static Context appContext;
    static boolean dirty;
    static boolean ready;
    static boolean loading;
    /**
     * True while ThreadCache.fill runs; a second fill returns at once.
     */
    static boolean filling;
    static MatrixCursor matrixCursor;
    /**
     * Guards threadIdReady and the thread-id lookups.
     */
    private static Object threadIdLock = new Object();
    static ReentrantLock cacheLock = new ReentrantLock();
    static int refreshCount = 0;
    static boolean refreshing = false;
    private static SQLiteDatabase database = null;
    private static DatabaseHelper databaseHelper = null;
    public static final String threadListColumns[] = {
            "_id", "date", "message_count", "recipient_ids", "snippet", "snippet_cs", "read", "error", "has_attachment", "type2", 
            "src_id", "is_verify", "contact_status"
    };
    static final String[] messageColumns = {
            "transport_type", "_id", "thread_id", "address", "body", "date", "read", "type", "status", "locked", "error_code", 
            "sub", "sub_cs", "date", "read", "m_type", "msg_box", "d_rpt", "rr", "err_type", 
            "locked"
    };
    /**
     * Readers copy this set under its monitor before calling back.
     */
    static final HashSet<Callback> listeners = new HashSet<Callback>();
    static final String[] idReadColumns = {
            "_id", "read"
    };
    private static final String[] seenColumns = {
            "seen"
    };
    /**
     * Paired with simpleThreadColumns. Its 9-column result is what the column-count checks use to
     * tell this projection from wider ones.
     */
    static final Uri threadsUri = android.provider.Telephony.Threads.CONTENT_URI.buildUpon().appendQueryParameter("simple", "true").build();
    /**
     * Fill methods read by position: 0 _id, 1 date, 2 message_count, 3 recipient_ids, 4 snippet, 5
     * snippet_cs, 6 read, 7 error, 8 has_attachment. Reordering breaks them.
     */
    static final String simpleThreadColumns[] = {
            "_id", "date", "message_count", "recipient_ids", "snippet", "snippet_cs", "read", "error", "has_attachment"
    };
    static Object markAsReadLock = new Object();
    private static Object monitor = new Object();
    static Object initLock = new Object();
    static boolean canRefresh = true;
    private static boolean threadIdReady = false;
    /**
     * Guarded by refreshLock together with refreshTimes.
     */
    static long pendingRefreshes = 0L;
    private static long refreshTimes = 0L;
    static Object refreshLock = new Object();
    private static long updateCount = 0L;

    private int subType;
    private int flags;
    boolean cached;
    private boolean notifying;
    boolean markAsReadBlocked;
    long date;
    int messageCount;
    String snippet;
    private boolean unread;
    boolean hasAttachment;
    boolean hasErrors;
    private boolean dirtyFlag;
    RecipientList recipients;
    long threadId;
    long conversationId;
    private boolean locked;
    int kind;

    /**
     * Every constructor overwrites the static appContext, so the context last used is the one
     * shared by static helpers.
     */
    private Conversation(Context context) {
        dirtyFlag = false;
        appContext = context;
        recipients = new RecipientList();
        threadId = 0L;
        conversationId = 0L;
        locked = false;
    }

    private Conversation(Context context, int i1) {
        dirtyFlag = false;
        appContext = context;
        recipients = new RecipientList();
        threadId = 0L;
        conversationId = 0L;
        locked = false;
        if (i1 == 1)
            kind = 5;
    }

    private Conversation(Context context, long l1, int i1, boolean flag) {
        appContext = context;
        
        // On success the fill sets kind 5 itself, so the fallback sets it too to keep type 1
        // conversations at kind 5.
        if(i1 == 1) {
            if(!loadFromDb(context, l1, flag)) {
                recipients = new RecipientList();
                threadId = 0L;
                conversationId = 0L;
                kind = 5;
            }
        } else {
            if(!loadFromThreadId(l1, flag)) {
                recipients = new RecipientList();
                threadId = 0L;
                conversationId = 0L;
            }
        }
    }

    private Conversation(Context context, long l1, boolean flag) {
        dirtyFlag = false;
        appContext = context;
        if (!loadFromThreadId(l1, flag)) {
            recipients = new RecipientList();
            threadId = 0L;
            conversationId = 0L;
        }
    }

    /**
     * type 1 gives the MMS layout. type 0 gives the full fill for 11 columns and ThreadCache
     * otherwise. type 2 gives the counted fill for 9 columns and the legacy fill otherwise. type 5
     * gives the threads layout. Any other type leaves recipients null.
     */
    public Conversation(Context context, Cursor cursor, int type, boolean allowQuery) {
        appContext = context;
        if (type == 1) {
            fillFromMmsCursor(context, this, cursor, allowQuery);
        } else if (type == 0) {
            if (cursor.getColumnCount() == 11) {
                fillFromCursorFull(context, this, cursor, allowQuery);
            } else {
                ThreadCache.fillFromCursor(context, this, cursor, allowQuery);
            }
        } else if (type == 2) {
            if (cursor.getColumnCount() == 9) {
                fillFromCursorWithCount(context, this, cursor, allowQuery);
            } else {
                fillFromCursorLegacy(context, this, cursor, allowQuery);
            }
        } else if (type == 5) {
            fillFromThreadsCursor(context, this, cursor, allowQuery);
        }
    }

    private Conversation(Context context, RecipientList recipients) {
        dirtyFlag = false;
        appContext = context;
        this.recipients = recipients;
        threadId = 0L;
        conversationId = 0L;
    }
    
    public static void clearCache()
    {
        ThreadCache.clearListener();
    }

    /**
     * Built once and shared, with read and seen both set to 1.
     */
    final void initReadSeenValues() {
        if (readSeenValues == null) {
            readSeenValues = new ContentValues(2);
            readSeenValues.put("read", Integer.valueOf(1));
            readSeenValues.put("seen", Integer.valueOf(1));
        }
    }

    /**
     * Numbers are collapsed through known contacts into a set, so duplicates count once. Exactly
     * one distinct number goes to the system thread table. Any other count, including zero, goes
     * to ThreadHelper with the raw numbers, each followed by a comma: "a" and "b" give "a,b,". Any
     * exception returns -1.
     */
    private static long getThreadIdFor(Context context, RecipientList recipients)
    {
        HashSet<String> normalizedNumberList = new HashSet<String>();
        for (ContactInfo contactInfo : recipients)
        {
            ContactInfo known = ContactInfo.get(contactInfo.getNormalizedNumber(), false);
            if (known != null)
            {
                normalizedNumberList.add(known.getNormalizedNumber());
                continue;
            }
            normalizedNumberList.add(contactInfo.getNormalizedNumber());
        }
        
        long threadId;
        synchronized (threadIdLock)
        {
            // threadIdReady is false while a lookup runs. If the lookup throws, it stays false.
            threadIdReady = false;
            try
            {
                if(normalizedNumberList.size() != 1)
                {
                    String text = "";
                    for (ContactInfo contact : recipients) {
                        text = text + contact.getNormalizedNumber();
                        text = text + ",";
                    }
                    threadId = com.ixvafen.Conversation.getOrCreateThread(context, text, "", 0L, System.currentTimeMillis());
                } else
                {
                    threadId = android.provider.Telephony.Threads.getOrCreateThreadId(context, normalizedNumberList);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
            com.ixvafen.Conversation.notifyThreadStatusChanged(threadId);
            threadIdReady = true;
        }
        if(Log.isLoggable("Mms:app", 2))
            MmsLog.logDebug("[Conversation] getOrCreateThreadId for (%s) returned %d", new Object[]{
                    normalizedNumberList, Long.valueOf(threadId)
            });
        
        return threadId;
    }
    
    /**
     * Gets or creates the thread for the given recipients.
     * msgType 0 uses the system thread table, 1 a thread keyed by the joined numbers,
     * 10 a thread in the app's own store.
     */
    public static long getOrCreateThreadId(Context context, RecipientList addresses, int msgType)
    {
        HashSet<String> normalizedNumberList = new HashSet<String>();
        for (ContactInfo contactInfo : addresses)
        {
            ContactInfo known = ContactInfo.get(contactInfo.getNormalizedNumber(), false);
            if (known != null)
            {
                normalizedNumberList.add(known.getNormalizedNumber());
                continue;
            }
            normalizedNumberList.add(contactInfo.getNormalizedNumber());
        }
        
        long id = -1;
        synchronized (threadIdLock)
        {
            threadIdReady = false;
	        switch (msgType) {
			case 0:
				 try 
				 {
					id = android.provider.Telephony.Threads.getOrCreateThreadId(context, normalizedNumberList);
				} catch (Exception e) {
					e.printStackTrace();
					return -1;
				}
				break;
			case 1:
				try {
					String text = "";
					for (ContactInfo contact : addresses) {
						String tmp = contact.getNormalizedNumber();
						text = text + tmp;
						text = text + ",";
					}
					id = com.ixvafen.Conversation.getOrCreateThread(context, text, "", 0L, System.currentTimeMillis());
				} catch (Exception e) {
					e.printStackTrace();
					return -1;
				}

				break;
			// Uses the static appContext, not the context argument.
			case 10:
				try {
					id = SmsStore.insertThread(appContext, addresses, null, 0, 0, 5);
				} catch (Exception e) {
					e.printStackTrace();
					return -1;
				}
				break;		
			// Unknown types keep -1, yet -1 is still passed to notifyThreadStatusChanged and
			// threadIdReady becomes true.
			default:
				break;
			}
	        com.ixvafen.Conversation.notifyThreadStatusChanged(id);
	        threadIdReady = true;
        }
              
        if(Log.isLoggable("Mms:app", 2))
            MmsLog.logDebug("[Conversation] getOrCreateThreadId for (%s) returned %d", new Object[]{
                    normalizedNumberList, Long.valueOf(id)
            });
        
        return id;
    }

    public static Cursor queryThreads(Context context, int i1) {
        return ThreadCache.updateList(context, i1);
    }

    /**
     * msgType 1 uses the SmsStore cache, anything else uses ThreadCache. If putInCache throws
     * IllegalStateException, that is logged and the new instance is still returned.
     */
    public static Conversation getOrLoad(Context context, long id, int msgType, boolean flag) {
        Conversation conversation;
        if (msgType == 1) {
            conversation = SmsStore.getThreadById(id);
            if (conversation == null) {
                conversation = new Conversation(context, id, msgType, flag);
                SmsStore.addThread(conversation);
            }
        } else {
            conversation = ThreadCache.findById(id);
            if (conversation == null) {
                conversation = new Conversation(context, id, flag);
                try {
                    ThreadCache.putInCache(conversation);
                } catch (IllegalStateException e) {
                    MmsLog.logError("Tried to add duplicate Conversation to Cache");
                }
            }
        }

        return conversation;
    }

    public static Conversation loadById(Context context, long l1, boolean flag) {
        Conversation conversation = ThreadCache.findById(l1);
        if (conversation == null) {
            conversation = new Conversation(context, l1, flag);
            try {
                ThreadCache.putInCache(conversation);
            } catch (IllegalStateException illegalstateexception) {
                MmsLog.logError("Tried to add duplicate Conversation to Cache");
            }
        }
        return conversation;
    }

    /**
     * Column 10 holds the thread id. Zero or less returns null, and ids not in ThreadCache also
     * return null.
     */
    public static Conversation updateFromCursor(Context context, Cursor cursor) {
        long l1 = cursor.getLong(10);
        if (l1 > 0L) {
            Conversation conversation = ThreadCache.findById(l1);
            // A conversation whose first recipient is this fixed number is returned untouched.
            // This assumes at least one recipient.
            if (conversation != null && ((ContactInfo)conversation.getRecipients().get(0)).getNormalizedNumber().equals("+8600000000001"))
                return conversation;
            if (conversation != null) {
                // A cached conversation is reloaded first. Listeners are told only if it was
                // notifying before the reload, because the reload clears notifying.
                if (conversation.isCached()) {
                    boolean conv = conversation.isNotifying();
                    conversation.loadFromThreadId(l1, true);
                    if (conv) {
                        HashSet hashset = null;
                        // The listener set is copied under its monitor, so callbacks can add or
                        // remove listeners while the copy is walked.
                        synchronized (listeners) {
                            hashset = (HashSet) listeners.clone();
                        }
                        Callback callback;
                        for (Iterator<Callback> iterator = hashset.iterator(); iterator.hasNext(); callback.onComplete()) {
                            callback = iterator.next();
                        }
                    }
                } else if (conversation.isNotifying()) {
                    HashSet hashset = null;
                    synchronized (listeners) {
                        hashset = (HashSet) listeners.clone();
                    }
                    Callback callback;
                    for (Iterator<Callback> iterator = hashset.iterator(); iterator.hasNext(); callback.onComplete()) {
                        callback = iterator.next();
                    }
                } else if (conversation.isLocked()) {
                    conversation.updateStatusInfo(context);
                    return conversation;
                }
                return conversation;
            }
        }
        return null;
    }

    /**
     * A null uri gives an empty conversation. With two or more path segments, the second is the
     * thread id: segments [x, 42] load thread 42. A non-numeric id falls through and the
     * scheme-specific part is parsed as numbers.
     */
    public static Conversation getFromUri(Context context, Uri uri, boolean flag) {
        if (uri == null) {
            return createEmpty(context);
        }
        if (uri.getPathSegments().size() >= 2) {
            try {
                return loadById(context, Long.parseLong((String) uri.getPathSegments().get(1)), flag);
            } catch (NumberFormatException numberformatexception) {
                MmsLog.logError("Invalid URI: " + uri);
            }
        }
        RecipientList recipients = RecipientList.fromNumbers(uri.getSchemeSpecificPart(), flag, true);
        return getForRecipients(context, recipients, 0, flag);
    }

    public static Conversation getForRecipients(Context context, RecipientList recipients, int i1, boolean flag) {
        return getForRecipientsCreate(context, recipients, i1, flag, true);
    }

    /**
     * threadType 12 builds an unsaved conversation with id 0, and 11 only looks up and may return
     * null. Other values create the thread: msgType 0 through getOrCreateThreadId, anything else
     * through SmsStore.insertThread.
     */
    public static Conversation getForRecipientsWithType(Context context, RecipientList recipients, int msgType, boolean allowQuery, int threadType) {
        Conversation conversation;
        if (recipients.size() < 1) {
            conversation = createWithType(context, msgType);
        } else {
            if (msgType == 0) {
                conversation = ThreadCache.getConversation(recipients);
            } else {
                conversation = SmsStore.getThreadByRecipients(recipients);
            }
            
            if (conversation == null) {
                if(threadType == 12) {
                    conversation = new Conversation(context, recipients);
                } else if(threadType == 11) {
                    conversation = null;
                } else if (msgType == 0) {
                    long threadId = getOrCreateThreadId(context, recipients, threadType);                
                    conversation = new Conversation(context, threadId, allowQuery);
    
                    // A mismatch between the new conversation's recipients and the input is only
                    // logged. The conversation is still cached and returned.
                    if (!conversation.getRecipients().equals(recipients)) {
                        Log.e("PlusConversation:", (new StringBuilder("Conversation.get: new conv's recipients don't match input recpients ")).append(recipients).toString());
                    }
    
                    try {
                        ThreadCache.putInCache(conversation);
                    } catch (IllegalStateException illegalstateexception1) {
                        MmsLog.logError("Tried to add duplicate Conversation to Cache");
                    }
                } else {
                    long threadId = SmsStore.insertThread(context, recipients, "", 0, 1, 0);
                    conversation = new Conversation(context, threadId, msgType, allowQuery);
                    SmsStore.addThread(conversation);
                    SmsStore.refreshThreads(appContext);
                }
            }
        }
        
        return conversation;
    }
    
    /**
     * An empty list gives a new conversation of type i1. When flag1 is false, a missing
     * conversation returns null instead of being created.
     */
    public static Conversation getForRecipientsCreate(Context context, RecipientList recipients, int i1, boolean flag, boolean flag1) {
        Conversation conversation;
        long l1;
        if (recipients.size() < 1) {
            conversation = createWithType(context, i1);
        } else {
            if (i1 == 0) {
                conversation = ThreadCache.getConversation(recipients);
            } else {
                conversation = SmsStore.getThreadByRecipients(recipients);
            }
            if (conversation == null) {
                if (!flag1) {
                    conversation = null;
                } else if (i1 == 0) {
                    l1 = getThreadIdFor(context, recipients);
                    conversation = new Conversation(context, l1, flag);
                    if (!conversation.getRecipients().equals(recipients)) {
                        Log.e("PlusConversation:", (new StringBuilder("Conversation.get: new conv's recipients don't match input recpients ")).append(recipients).toString());
                    }
                    try {
                        ThreadCache.putInCache(conversation);
                    } catch (IllegalStateException illegalstateexception1) {
                        MmsLog.logError("Tried to add duplicate Conversation to Cache");
                    }
                } else {
                    l1 = SmsStore.insertThread(context, recipients, "", 0, 1, 0);
                    conversation = new Conversation(context, l1, i1, flag);
                    SmsStore.addThread(conversation);
                    SmsStore.refreshThreads(appContext);
                }
            }
        }
        return conversation;
    }

    public static void invalidate(Context context)
    {
        ThreadCache threadCache;
        threadCache = ThreadCache.getInstance();
        threadCache.startFill(context);
    }

    /**
     * A single recipient is turned into an international number using the SIM's IMSI. subType is 1
     * for IM users, and flags come from presence when it is enabled, else 3. Groups always get
     * subType 0 and flags 3.
     */
    public static void updateIconState(Context context, Conversation conversation) {
        RecipientList recipientlist = conversation.getRecipients();
        if (recipientlist.size() == 1) {
            ContactInfo contactinfo = (ContactInfo) recipientlist.get(0);
            String s2 = SimInfo.getImsi(context);
            String s = NumberNormalizer.toInternationalNumber(s2, contactinfo.getNormalizedNumber());
            conversation.setSubType(ImManager.getInstance().isRegisteredFriend(context, s) ? 1 : 0);
            if (ImManager.getInstance().isXmppEnabled()) {
                conversation.setFlags(ContactManager.getPresenceState(context, s));
            } else {
                conversation.setFlags(3);
            }
        } else {
            conversation.setSubType(0);
            conversation.setFlags(3);
        }
    }

    /**
     * Positions follow threadListColumns: 0 id, 1 date, 2 count, 3 recipient ids, 4 snippet, 6
     * read, 8 attachment. Both ids come from column 0 and kind is always 5. The flag argument is
     * overwritten, and hasErrors is not touched.
     */
    public static void fillFromThreadsCursor(Context context, Conversation conversation, Cursor cursor, boolean flag)
    {
        long l1;
        int s2;
        int i1;
        String s, s3;
        RecipientList recipientlist;
        synchronized (conversation) {
            l1 = cursor.getLong(0);
            conversation.threadId = l1;
            conversation.conversationId = l1;
            conversation.subType = 0;
            conversation.kind = 5;
            
            s2 = cursor.getInt(2);
            conversation.messageCount = s2;
            conversation.date = cursor.getLong(1);
            String s4 = cursor.getString(4);
            s = SmsStore.decryptText(s4);
            conversation.snippet = s;
            // A snippet containing this storage path is shown as the audio label.
            if (conversation.snippet != null && conversation.snippet.contains("/mnt/sdcard/eMessager/")) {
                conversation.snippet = context.getResources().getString(R.string.message_type_audio);
            }
            i1 = cursor.getInt(8);
            if (i1 != 0) {
                flag = true;
            } else {
                flag = false;
            }
            conversation.hasAttachment = flag;
            s3 = cursor.getString(3);
            recipientlist = RecipientList.fromIds(s3, 5, false);
            synchronized (conversation) {
                conversation.recipients = recipientlist;
            }
            
            i1 = cursor.getInt(6);
            // read = 0 marks the thread unread.
            flag = i1 == 0;
            conversation.setHasUnread(flag);
            conversation.cached = false;
            conversation.notifying = false;
            if(Log.isLoggable("Mms:threadcache", 2))
                MmsLog.logDebug((new StringBuilder("fillFromCursor: conv=")).append(conversation).append(", recipientIds=").append(s3).toString());
            
            updateIconState(context, conversation);
        }
    }

    public static void registerObserver(CursorListener cursorlistener) {
        ThreadCache.setListener(cursorlistener);
    }

    public static void addListener(Callback callback) {
        listeners.add(callback);
    }

    public static void removeListener(Callback callback) {
        listeners.remove(callback);
    }

    /**
     * The first branch always passes true to the fill, whatever flag says. A different thread id
     * from the fill is only logged. A miss clears notifying and returns false.
     */
    private boolean loadFromThreadId(long l1, boolean flag) {
        // Thread ids from 1000000 up are kept in the app's own database.
        if (l1 >= 1000000L) {
            String s1 = String.format("select * from threads where _id = %d", new Object[]{
                    Long.valueOf(l1)
            });
            SQLiteDatabase db = ThreadCache.getDatabase();
            Cursor cursor;
            cursor = db.rawQuery(s1, null);
            try {
            	if (cursor.moveToFirst()) {                           
                    fillFromCursorFull(appContext, this, cursor, true);                                 
                    if (l1 != threadId) {
                        MmsLog.logError((new StringBuilder("loadFromThreadId: fillFromCursor returned differnt thread_id! threadId=")).append(l1).append(", mThreadId=").append(threadId).toString());
                    }
                    return true;
                } else {
                    MmsLog.logError((new StringBuilder("loadFromThreadId: Can't find thread ID ")).append(l1).toString());
                    setNotifying(false);
                    return false;
                }
                	
            } finally {
                cursor.close();
            }
        }
        
    	Cursor cursor = appContext.getContentResolver().query(threadsUri, simpleThreadColumns, (new StringBuilder("_id = ")).append(Long.toString(l1)).toString(), null, null);
        try {
            if (cursor.moveToNext()) {
                fillFromCursorWithCount(appContext, this, cursor, flag);
                if (l1 != threadId) {
                    MmsLog.logError((new StringBuilder("loadFromThreadId: fillFromCursor returned differnt thread_id! threadId=")).append(l1).append(", mThreadId=").append(threadId).toString());
                }
                return true;
            } else {
                setNotifying(false);
                MmsLog.logError((new StringBuilder("loadFromThreadId: Can't find thread ID ")).append(l1).toString());
            }
        } finally {
            cursor.close();
        }
        return false;
    }

    /**
     * Returns body, count and date as strings, or null when the query gives no cursor or no row.
     * For example, a thread with 3 SMS gives count "3".
     */
    public static String[] querySnippetInfo(Context context, long thradId) {
    	
        String[] threadInfos = (String[]) null;
        Cursor cursor;
        cursor = context.getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[] {
                "body, count(*), date"
        }, "thread_id = " + thradId, null, "date");

        if (cursor != null
        		&& cursor.moveToFirst()) {
            threadInfos = (new String[] {
            		cursor.getString(0) ,
            		cursor.getInt(1) + "",
            		cursor.getLong(2) + ""
            });
        }
        return threadInfos;
    }
    
    public static Conversation createWithType(Context context, int i1) {
        return new Conversation(context, i1);
    }

    /**
     * Same steps as updateFromCursor, but against SmsStore and loadFromDb.
     */
    public static Conversation updateFromDbCursor(Context context, Cursor cursor)
    {
        long thread = cursor.getLong(10);
        if(thread > 0L)
        {
            Conversation conversation = SmsStore.getThreadById(thread);
            if(conversation != null && ((ContactInfo)conversation.getRecipients().get(0)).getNormalizedNumber().equals("+8600000000001"))
                return conversation;
            if(conversation != null)
                if(conversation.isCached())
                {
                    boolean flag3 = conversation.isNotifying();
                    conversation.loadFromDb(context, thread, true);
                    if(flag3)
                    {
                        HashSet hashset2 = null;
                        synchronized(listeners)
                        {
                            hashset2 = (HashSet)listeners.clone();
                        }
                        Callback callback3;
                        for(Iterator<Callback> iterator2 = hashset2.iterator(); iterator2.hasNext(); callback3.onComplete())
                            callback3 = iterator2.next();
                    }
                } else
                if(conversation.isNotifying())
                {
                    HashSet hashset1 = null;
                    synchronized(listeners)
                    {
                        hashset1 = (HashSet) listeners.clone();
                    }
                    Callback callback2;
                    for(Iterator<Callback> iterator1 = hashset1.iterator(); iterator1.hasNext(); callback2.onComplete())
                        callback2 = iterator1.next();
                } else
                if(conversation.isLocked())
                {
                    conversation.updateStatusInfo(context);
                    return conversation;
                }
            return conversation;
        }
        return null;
    }

    public static Conversation findByRecipients(RecipientList addresses) {
        return ThreadCache.getConversation(addresses);
    }

    /**
     * Returns null when the database cannot be opened (a StackOverflowError while opening counts
     * as that) or when the thread has no rows with type4 other than 4. Otherwise it holds im_count
     * and im_max_date as Long, im_snippet as String, im_type, im_type2, im_error and im_read as
     * Integer. Callers cast these boxed types directly, so changing a put to another type breaks
     * them.
     */
    public static Map<String, Object> queryImSummary(Context context, long l1) {
        Map<String, Object> map = new HashMap<String, Object>();
        String s1 = (new StringBuilder("select count(*),MAX(date) from sms where thread_id = ")).append(l1).append(" and type4 != ").append(4).toString();
        DatabaseHelper db = new DatabaseHelper(context, DatabaseHelper.resolveName("ect-msg"));
        SQLiteDatabase sqlitedatabase = null;
        try {
            sqlitedatabase = db.getWritableDatabase();
        } catch (StackOverflowError overflowerror) {

            overflowerror.printStackTrace();
            sqlitedatabase = null;
        }
        if (sqlitedatabase != null) {
            Cursor cursor = sqlitedatabase.rawQuery(s1, null);

            try {
                if (!cursor.moveToNext()) {
                    cursor.close();
                    sqlitedatabase.close();
                    db.close();
                    return null;
                }
                long j1 = cursor.getLong(0);
                if (j1 == 0L) {
                    cursor.close();
                    sqlitedatabase.close();
                    db.close();
                    return null;
                }
                map.put("im_count", j1);
                map.put("im_max_date", cursor.getLong(1));
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // Snippet rule for the newest row: if read and seen are both set, show the body, or
            // the audio label when type4 is 7. If type is not 1 or type4 is 0, show the body.
            // Otherwise show the audio label for type4 7 and the important-message tip for
            // anything else. For example, an unseen type 1 row with type4 3 shows the tip, not its
            // body.
            s1 = (new StringBuilder("select body,type4,type,read,seen,type2 from sms where thread_id = ")).append(l1).append(" and date = (select MAX(date) from sms where thread_id = ").append(l1).append(" and type4!=").append(4).append(") and type4!=").append(4).toString();

            cursor = sqlitedatabase.rawQuery(s1, null);

            try {
                if (cursor.moveToNext()) {
                    int i1 = cursor.getInt(cursor.getColumnIndex("type4"));
                    // im_snippet stays absent when no row matches the newest date, so readers can
                    // get null here.
                    if (cursor.getInt(3) != 0 && cursor.getInt(4) != 0) {
                        if (i1 == 7)
                            map.put("im_snippet", context.getResources().getString(R.string.message_type_audio));
                        else
                            map.put("im_snippet", cursor.getString(0));
                    } else if (cursor.getInt(2) != 1 || i1 == 0)
                        map.put("im_snippet", cursor.getString(0));
                    else if (i1 == 7)
                        map.put("im_snippet", context.getResources().getString(R.string.message_type_audio));
                    else
                        map.put("im_snippet", context.getResources().getString(R.string.importent_msg_tips));
                    map.put("im_type2", cursor.getInt(5));
                    map.put("im_type", cursor.getInt(2));
                }
            } finally {
                cursor.close();
            }

            s1 = (new StringBuilder("select count(*) from sms where thread_id = ")).append(l1).append(" and type = ").append(5).append(" and type4!=").append(4).toString();
            cursor = sqlitedatabase.rawQuery(s1, null);

            try {
                if (cursor.moveToNext())
                    map.put("im_error", cursor.getInt(0));
            } finally {
                cursor.close();
            }

            s1 = (new StringBuilder("select count(*) from sms where thread_id = ")).append(l1).append(" and (read = 0 or seen=0) and type4!=").append(4).toString();
            String s2 = (new StringBuilder("select count(*) from sms where thread_id = ")).append(l1).append(" and read = 0 and type4!=").append(4).toString();

            // If the read/seen count query throws, the read-only count is used instead. im_read is
            // 1 only when the count is 0. For example, 2 unread rows give im_read 0.
            try {
            	cursor = sqlitedatabase.rawQuery(s1, null);
            } catch (SQLiteException sqliteexception1) {
            	cursor = sqlitedatabase.rawQuery(s2, null);
            }

            if (cursor != null) {
            	  try {
            		  if (cursor.moveToNext()) {
                          int j1 = cursor.getInt(0);
                          int k1 = j1 != 0 ? 0 : 1;
                          map.put("im_read", k1);
                      }
            	  }
            	  finally {
            		  cursor.close();
            	  }
            } else {
            	map.put("im_read", 0);
            }


            sqlitedatabase.close();
            db.close();
            return map;
        } else if (db != null)
        	db.close();
        map = null;
        return map;
    }

    /**
     * Only one refresh runs at a time. While pendingRefreshes is above zero, later calls return
     * without starting a thread. The check and the increment share refreshLock so two callers
     * cannot both start one.
     */
    public static void refreshOnce(Context context) {
        appContext = context;
        synchronized (refreshLock) {
            if (pendingRefreshes > 0L)
                return;
            refreshTimes++;
            LogHelper.logVerbose("2", "times = " + refreshTimes);
            pendingRefreshes++;
        }
        (new Thread(new ThreadRefreshTask(context))).start();
    }

    private boolean loadFromDb(Context context, long l1, boolean flag) {
        Cursor cursor = null;
        String s1 = String.format("select * from threads where _id = %d", new Object[]{
                Long.valueOf(l1)
        });
        SQLiteDatabase sqlitedatabase = SmsStore.getSecureDatabase(context);

        cursor = sqlitedatabase.rawQuery(s1, null);
        if (cursor != null)
            try {
                if (cursor.moveToNext()) {
                    fillFromThreadsCursor(context, this, cursor, flag);
                    return true;
                }
            } finally {
                cursor.close();
            }

        return false;
    }

    public static Cursor queryConversationList(Context context) {
        return ThreadCache.getConversationList(context);
    }

    public static Conversation createEmpty(Context context) {
        return new Conversation(context);
    }

    /**
     * Reads by position: 0 id (as int), 1 date, 2 message count, 3 recipient ids, 4 and 5 snippet
     * text and charset, 8 error flag, 9 attachment flag. Counts, unread and errors are then
     * recomputed from the sms table through ThreadCache.getDatabase().
     */
    static void fillFromCursorFull(Context context, Conversation conversation, Cursor cursor, boolean flag)
    {
        long l1;
        boolean flag1;
        synchronized(conversation)
        {
            l1 = cursor.getInt(0);
            conversation.conversationId = l1;
            conversation.threadId = l1;
            conversation.kind = 0;
            
            String msgCount = String.format("select count(*) from sms where thread_id = %d" , new Object[]{
            		Long.valueOf(conversation.threadId)});
            Cursor queryMsg = ThreadCache.getDatabase().rawQuery(msgCount ,null);
            // A nonzero live count wins, then a nonzero column 2. If both are 0, messageCount
            // keeps whatever it held before. For example, 0 rows in sms with column 2 = 4 gives 4.
            if(queryMsg.moveToFirst())
            {
            	if(queryMsg.getInt(0) != 0)
                	conversation.messageCount = queryMsg.getInt(0);
                else if(cursor.getInt(2) != 0)
                	conversation.messageCount = cursor.getInt(2);
            }
            else
            {
            	conversation.messageCount = cursor.getInt(2);
            }
            queryMsg.close();
            
            conversation.date = cursor.getLong(1);
            String tempstr = ErrorDialogs.extractText(cursor, 4, 5);
            // An empty stored snippet becomes the no-subject label without looking up the newest
            // message.
            if(TextUtils.isEmpty(tempstr))
            {
            	tempstr = context.getString(R.string.no_subject_view);
            }
            else
            {
            	String queryStr = String.format("select body,type4,type,read,seen from sms where thread_id = %d and  date = (select MAX(date) from sms where thread_id = %d ) and type4!=%d" , new Object[]{
                		
                		Long.valueOf(conversation.threadId),Long.valueOf(conversation.threadId),4});
            	Cursor snippetCursor = ThreadCache.getDatabase().rawQuery(queryStr, null);
            	try{
            		if(snippetCursor.moveToNext())
                	{
                        int i1 = snippetCursor.getInt(snippetCursor.getColumnIndex("type4"));
                        if(snippetCursor.getInt(3) != 0 && snippetCursor.getInt(4) != 0)  
                        	if(i1 == 7)
                        		tempstr = context.getResources().getString(R.string.message_type_audio);
                        	else
                        		tempstr = snippetCursor.getString(0);              
                        else
                        if(snippetCursor.getInt(2) == 1 && i1 != 0)                       
                        	if(i1 == 7)
                        		tempstr = context.getResources().getString(R.string.message_type_audio);
                        	else
                        		tempstr = context.getResources().getString(R.string.importent_msg_tips);
                        else
                        	tempstr = snippetCursor.getString(0);
                	}
            	}finally{
            		snippetCursor.close();
            	}
            	
            }
            conversation.snippet = tempstr;
            String s3 = String.format("select count(*) from sms where thread_id = %d and (seen =0 or read =0)" , new Object[]{
            		Long.valueOf(conversation.threadId)});
            Cursor readCursor = ThreadCache.getDatabase().rawQuery(s3, null);
            readCursor.moveToFirst();
            int readCount = readCursor.getInt(0);
            readCursor.close();
            // Unread when any message in the thread has seen = 0 or read = 0.
            conversation.setHasUnread(readCount>0);
            
            String s2 = String.format("select count(*) from sms where thread_id = %d and (error_code != 0 or type = 5)" , new Object[]{
            		Long.valueOf(conversation.threadId)});
            Cursor errorCursor;
            errorCursor = ThreadCache.getDatabase().rawQuery(s2, null);

            // Column 8 is only the fallback. Whenever the error query returns a row, its count of
            // error_code != 0 or type 5 replaces it.
            boolean flag3 = cursor.getInt(8) != 0;
            conversation.hasErrors = flag3;
            try {
	            if(errorCursor != null) {
	            	if(errorCursor.moveToFirst()){
	                    if(errorCursor.getLong(0)!=0){
	                    	conversation.hasErrors = true;
	                    }else{
	                    	conversation.hasErrors = false;
	                    }                            
	                }
	            } else {
	            	conversation.hasErrors = false;
	            }
            } finally {
            	errorCursor.close();
            }
            
            flag1 = cursor.getInt(9) != 0;
            conversation.hasAttachment = flag1;
        }
        String s = cursor.getString(3);
        RecipientList recipientlist = RecipientList.fromIds(s, 0, false);
        synchronized(conversation)
        {
            conversation.recipients = recipientlist;
        }
        if(Log.isLoggable("Mms:threadcache", 2))
            MmsLog.logDebug((new StringBuilder("fillFromCursor: conv=")).append(conversation).append(", recipientIds=").append(s).toString());
        conversation.cached = false;
        conversation.notifying = false;
        updateIconState(context, conversation);
    }

    public static boolean isReady() {
        ThreadCache threadcache = ThreadCache.getInstance();
        return ThreadCache.isFullyLoaded();
    }

    public static void flushCache() {
        ThreadCache threadcache = ThreadCache.getInstance();
        threadcache.refreshAll();
    }

    /**
     * Positions: 0 thread id, 10 conversation id, 11 sub type, 12 flags. The rest comes from the
     * system thread row for the conversation id. If that row is missing, the method returns early
     * and recipients and counts stay as they were.
     */
    private static void fillFromMmsCursor(Context context, Conversation conversation, Cursor cursor, boolean flag)
    {
        synchronized(conversation)
        {
            long l1 = cursor.getLong(0);
            conversation.threadId = l1;
            conversation.conversationId = cursor.getLong(10);
            conversation.subType = cursor.getInt(11);
            conversation.flags = cursor.getInt(12);
            
            Cursor cursor_count = context.getContentResolver().query(threadsUri, simpleThreadColumns, (new StringBuilder("_id = ")).append(conversation.conversationId).toString(), null, null);

            // Runs before the row check, so the IM summary is always queried.
            Map<String, Object> summary=queryImSummary(appContext, conversation.conversationId);
            if(!cursor_count.moveToNext()) {
                return;
            }
            if(summary != null) {
                  conversation.kind = 1;
                  // Both sources add up, for example 3 SMS plus 2 IM messages gives 5. The newer
                  // date picks both date and snippet, and a tie goes to the IM side.
                  conversation.messageCount=(int)(cursor_count.getInt(2)+(Long)summary.get("im_count"));
                  if((Long)summary.get("im_max_date")>=cursor_count.getLong(1)){
                      conversation.date=(Long)summary.get("im_max_date");
                      conversation.snippet=(String)summary.get("im_snippet");
                  }else{
                      conversation.date=cursor_count.getLong(1);
                      String s4 = ErrorDialogs.extractText(cursor_count, 4, 5);
                      if(TextUtils.isEmpty(s4))
                          s4 = context.getString(R.string.no_subject_view);
                      conversation.snippet=s4;
                  }
                  // Read only when the system row has read = 1 and im_read is 1. An error on
                  // either side marks the thread as having errors.
                  if(cursor_count.getInt(6)==1)
                      conversation.setHasUnread(!((Integer)summary.get("im_read")==1));
                  else
                      conversation.setHasUnread(true);
                  if(cursor_count.getInt(7)==0)
                      conversation.hasErrors=((Integer)summary.get("im_error")!=0);
                  else
                      conversation.hasErrors=true;
                  
                  conversation.hasAttachment=cursor_count.getInt(8)!=0;
            }else{
            	conversation.kind = 2;
            	conversation.messageCount = cursor_count.getInt(2);
                conversation.date = cursor_count.getLong(1);
                String s = ErrorDialogs.extractText(cursor_count, 4, 5);
                if(TextUtils.isEmpty(s))
                    s = context.getString(R.string.no_subject_view);
                conversation.snippet = s;
                conversation.setHasUnread(cursor_count.getInt(6)==0);
                conversation.hasErrors = cursor_count.getInt(7)!=0;
                conversation.hasAttachment = cursor_count.getInt(8)==0;
            }

            String recipientList = cursor_count.getString(3);
            RecipientList recipientlist = RecipientList.fromIds(recipientList, 1, false);
            synchronized (conversation) {
                conversation.recipients = recipientlist;
            }
            conversation.cached = false;
            conversation.notifying = false;
            cursor_count.close();
        }

        updateIconState(context, conversation);

    }

    /**
     * System outgoing folders plus the types 9 to 12.
     */
    public static boolean isOutgoing(int i1) {
        boolean flag = false;
        if (Telephony.Sms.isOutgoingFolder(i1) || i1 == 10 || i1 == 11 || i1 == 12 || i1 == 9)
            flag = true;
        return flag;
    }

    /**
     * With the 9-column simple projection, the conversation id equals the thread id and subType is
     * 0. Wider cursors carry them at 10 and 11.
     */
    static void fillFromCursorWithCount(Context context, Conversation conversation, Cursor cursor, boolean flag)
    {
        synchronized(conversation)
        {
            long l1 = cursor.getLong(0);
            conversation.threadId = l1;
            if(cursor.getColumnCount() == 9)
            {
                conversation.conversationId = cursor.getLong(0);
                conversation.subType = 0;
            } else
            {
                conversation.conversationId = cursor.getLong(10);
                conversation.subType = cursor.getInt(11);
            }
            
            Map<String, Object> summary=queryImSummary(appContext, conversation.conversationId);
            if(summary != null) {
                conversation.kind = 1;
                // With an IM summary, the SMS count, date and body come from querySnippetInfo, not
                // from this cursor. A null result leaves count 0 and date 0, so the IM values win.
                String snipetInfo[] = querySnippetInfo(context, conversation.conversationId);
                int count =0;
                long date=0;
                String str = "";
                if(snipetInfo != null)
                {
                	count = Integer.parseInt(snipetInfo[1]); 
                	str =  snipetInfo[0];
                	date = Long.parseLong(snipetInfo[2]);
                }
                
                conversation.messageCount = (int)((long)count+(Long)summary.get("im_count"));
            	if((Long)summary.get("im_max_date") >= date){
                    conversation.date = (Long)summary.get("im_max_date");
                    conversation.snippet = (String)summary.get("im_snippet");
                }else{                   
                    conversation.date = date;
                    String s4 = str;
                    if(TextUtils.isEmpty(s4))
                        s4 = context.getString(R.string.no_subject_view);
                    conversation.snippet = s4;
                }
                
                int i6 = cursor.getInt(6);
                if(i6 == 1) {
                	boolean flag6 =((Integer)summary.get("im_read")) !=1;
                	 conversation.setHasUnread(flag6);
                }
                else {
                	boolean fg = true;
                	conversation.setHasUnread(fg);
                }
                    
                int k7 = cursor.getInt(7);
                if(k7 == 0){
                	boolean flag7 = (Integer)summary.get("im_error") !=0;
                	conversation.hasErrors = flag7;
                }
                else {
                	conversation.hasErrors = true;
                }
                    
                int i7 = cursor.getInt(8);
                boolean flag9 = i7 !=0;
            	 conversation.hasAttachment = flag9;
            }
            else
            { 	
                conversation.kind = 2;
                conversation.messageCount = cursor.getInt(2);
                conversation.date = cursor.getLong(1);
                String s = ErrorDialogs.extractText(cursor, 4, 5);
                if(TextUtils.isEmpty(s))
                    s = context.getString(R.string.no_subject_view);
                conversation.snippet = s;           	
            
            	conversation.setHasUnread(cursor.getInt(6) == 0);
                if(cursor.getInt(7) != 0) {
                	conversation.hasErrors = true;
                }else {
                	conversation.hasErrors = false;
                }
                if(cursor.getInt(8) == 0){
                	boolean b = true;
                	conversation.hasAttachment = b;
                }else {
                	conversation.hasAttachment = false;
                }
            }
        }    
        String s = cursor.getString(3);
        RecipientList recipientlist = RecipientList.fromIds(s, 1, false);
        synchronized (conversation) {
            conversation.recipients = recipientlist;
        }
        
        conversation.cached = false;
        conversation.notifying = false;
        if(Log.isLoggable("Mms:threadcache", 2))
            MmsLog.logDebug((new StringBuilder("fillFromCursor: conv=")).append(conversation).append(", recipientIds=").append(s).toString());
        updateIconState(context, conversation);
    }

    private static void fillFromCursorLegacy(Context context, Conversation conversation, Cursor cursor, boolean flag)
    {
        synchronized(conversation)
        {
            long l1 = cursor.getLong(0);
            conversation.threadId = l1;
            
            if(cursor.getColumnCount() == 9)
            {
                conversation.conversationId = cursor.getLong(0);
                conversation.subType = 0;
            } else
            {
                conversation.conversationId = cursor.getLong(10);
                conversation.subType = cursor.getInt(11);
            }
            
            Map<String, Object> summary=queryImSummary(appContext, conversation.conversationId);
            if(summary != null)
            {
                conversation.kind = 1;
                conversation.messageCount=(int)(cursor.getInt(2)+(Long)summary.get("im_count"));
                if((Long)summary.get("im_max_date")>=cursor.getLong(1))
                {
                    conversation.date=(Long)summary.get("im_max_date");
                    conversation.snippet=(String)summary.get("im_snippet");
                } else
                {
                    conversation.date=cursor.getLong(1);
                    String s4 = ErrorDialogs.extractText(cursor, 4, 5);
                    if(TextUtils.isEmpty(s4))
                        s4 = context.getString(R.string.no_subject_view);
                    conversation.snippet = s4;
                }
                if (cursor.getInt(6) == 1)
                {
                	boolean flag6 = !((Integer)summary.get("im_read")).equals(Integer.valueOf(1));
                	conversation.setHasUnread(flag6);
                }
                else
                	conversation.setHasUnread(true);
                if (cursor.getInt(7) == 0)
                {
                	boolean flag7 = ((Integer)summary.get("im_error")).intValue() !=0 ;
                	conversation.hasErrors = flag7;
                }
                else
                	conversation.hasErrors = true;
                conversation.hasAttachment = cursor.getInt(8) != 0;
            }
            else
            {
            	// Without an IM summary, the values are re-read from the system thread row. If
            	// that row is missing, the method returns before recipients, cached and notifying
            	// are set.
            	Cursor cursor_count = context.getContentResolver().query(threadsUri, simpleThreadColumns, (new StringBuilder("_id = ")).append(conversation.conversationId).toString(), null, null);
            	if(!cursor_count.moveToNext())
                    return;
            	
            	conversation.kind = 2;
                conversation.messageCount = cursor_count.getInt(2);
                conversation.date = cursor_count.getLong(1);
                String s = ErrorDialogs.extractText(cursor_count, 4, 5);
                if(TextUtils.isEmpty(s))
                    s = context.getString(R.string.no_subject_view);
                conversation.snippet = s;
                conversation.setHasUnread(cursor_count.getInt(6) == 0);
                conversation.hasErrors = cursor_count.getInt(7)!=0;
                conversation.hasAttachment = cursor_count.getInt(8) == 0;
                cursor_count.close();
            }
        }
         
        String s = cursor.getString(3);
        RecipientList recipientlist = RecipientList.fromIds(s, 1, false);
        synchronized (conversation) {
            conversation.recipients = recipientlist;
        }
        conversation.cached = false;
        conversation.notifying = false;
        if(Log.isLoggable("Mms:threadcache", 2))
            MmsLog.logDebug((new StringBuilder("fillFromCursor: conv=")).append(conversation).append(", recipientIds=").append(s).toString());
        updateIconState(context, conversation);
    }

    public static boolean isInitialized()
    {
        synchronized(initLock) {
            return initialized;
        }
    }

    public static void reloadAll()
    {
        ThreadCache.reset();
    }

    /**
     * Does nothing until a constructor or refreshOnce has set appContext.
     */
    public static void refreshAllAsync() {
        if(appContext != null)
            (new Thread(new AllRefreshTask())).start();
    }

    public static Cursor queryAll() {
        return ThreadCache.getCursor();
    }

    public boolean hasErrors() {
        return hasErrors;
    }

    public boolean hasAttachment() {
        return hasAttachment;
    }

    public boolean isSubTypeOne() {
        if (subType == 1)
            return true;
        return false;
    }

    public int getKind() {
        return kind;
    }

    public int getSubType() {
        return subType;
    }

    /**
     * Threads of the private box (kind 5).
     */
    public boolean isArchived() {
        return kind == 5;
    }

    /**
     * Reads the thread again from its store: the private box for kind 5, else the threads
     * provider or the app's threads table.
     */
    public synchronized void refresh() {
        if (kind == 5)
            loadFromDb(appContext, conversationId, true);
        else
            loadFromThreadId(conversationId, true);
    }

    /**
     * Reads the cached conversation of this thread again; with publish, the list cursor is rebuilt
     * for the list's listener.
     */
    public static void refreshThread(Context context, long threadId, boolean publish) {
        Conversation conversation = ThreadCache.findById(threadId);
        if (conversation != null)
            conversation.refresh();
        if (publish)
            ThreadCache.getConversationList(context);
    }

    public long getConversationId() {
        return conversationId;
    }

    /**
     * Resolves a new id when none is assigned yet, or when type 0 is asked for while the id is
     * above 1000000. Exactly 1000000 is kept. A failed lookup stores -1, so the next call tries
     * again. The lock order is this instance, then threadIdLock. Taking them the other way round
     * elsewhere can deadlock.
     */
    public synchronized long ensureThreadId(int type)
    {
        long id;
        synchronized(threadIdLock)
        {
            threadIdReady = false;
            if(conversationId <= 0L || type == 0 && conversationId > 1000000L)
            {
                conversationId = getOrCreateThreadId(appContext, recipients, type);
                threadIdReady = true;
            }
            id = conversationId;
        }
        return id;
    }

    public void resetDirty() {
        dirtyFlag = false;
    }

    public void setDate(long l1) {
        date = l1;
    }

    /**
     * A different recipient list clears both ids so the next resolve creates the matching thread.
     * An equal list keeps them.
     */
    public synchronized void setRecipients(RecipientList recipients)
    {
        if(!recipients.equals(this.recipients))
        {
            this.recipients = recipients;
            threadId = 0L;
            conversationId = 0L;
        }
    }

    public void setNotifying(boolean flag) {
        notifying = flag;
    }

    /**
     * Never matches more than one recipient. A null uri matches only an empty conversation, and
     * uris with a thread-id path never match. Otherwise the parsed numbers are compared.
     */
    public boolean matchesUri(Uri uri) {
        boolean flag = false;
        int i1 = recipients.size();
        if (i1 > 1)
            flag = false;
        else if (uri == null) {
            if (i1 == 0)
                flag = true;
            else
                flag = false;
        } else if (uri.getPathSegments().size() >= 2) {
            flag = false;
        } else {
            RecipientList recipients = RecipientList.fromNumbers(uri.getSchemeSpecificPart(), false, false);
            flag = this.recipients.equals(recipients);
        }
        return flag;
    }

    public void setSubType(int i1) {
        subType = i1;
    }

    /**
     * Ids at zero or below are ignored. The id range picks the target.
     */
    public synchronized void setReadStatus(boolean flag)
    {
        if(conversationId > 0L)
            if(conversationId >= 1000000L)
                DeviceStatus.getInstance().setReadStatus(conversationId, flag);
            else
                DownloadTask.getInstance().setReadStatus(conversationId, flag);
    }

    public boolean isDirty() {
        return dirtyFlag;
    }

    public void setFlags(int i1) {
        flags = i1;
    }

    public synchronized void setCached(boolean flag) {
        cached = flag;
    }

    public boolean isNotifying() {
        return notifying;
    }

    @Override
    public Object clone()
        throws CloneNotSupportedException
    {
        return super.clone();
    }

    public void setKind(int i1) {
        kind = i1;
    }

    public synchronized void setLocked(boolean locked)
    {
        this.locked = locked;
    }

    /**
     * Like updateIconState, but no IMSI gives subType 0 and flags 3. The fixed number checked here
     * gets subType 1 with flags 0 when presence is on, else 1.
     */
    public void updateStatusInfo(Context context)
    {
        RecipientList recipientlist = getRecipients();
        if(recipientlist.size() == 1)
        {
            ContactInfo contactinfo = recipientlist.get(0);
            String s2 = SimInfo.getImsi(context);
            if(s2 == null || s2.equals(""))
            {
                setSubType(0);
                setFlags(3);
            } else
            {
                String s = NumberNormalizer.toInternationalNumber(s2, contactinfo.getNormalizedNumber());
                if(s.equals("+8600000000000"))
                {
                    setSubType(1);
                    if(ImManager.getInstance().isXmppEnabled())
                        setFlags(0);
                    else
                        setFlags(1);
                } else
                {
                    setSubType(ImManager.getInstance().isRegisteredFriend(context, s)?1:0);
                    if(ImManager.getInstance().isXmppEnabled())
                        setFlags(ContactManager.getPresenceState(context, s));
                    else
                        setFlags(3);
                }
            }
        } else
        {
            setSubType(0);
            setFlags(3);
        }
    }

    public void setThreadIdReady(boolean flag) {
        synchronized (threadIdLock) {
            threadIdReady = flag;
            return;
        }
    }

    /**
     * kind 5 conversations are created through SmsStore, the rest through getThreadIdFor. A
     * positive id is reused as is.
     */
    public synchronized long resolveThreadId() {
        synchronized(threadIdLock) {
            threadIdReady = false;
            if(kind == 5) {
                if(conversationId <= 0L)
                    conversationId = SmsStore.insertThread(appContext, recipients, null, 0, 0, 5);
                threadIdReady = true;
                return conversationId;
            }
            if(conversationId <= 0L)
                conversationId = getThreadIdFor(appContext, recipients);
            threadIdReady = true;
            return conversationId;
        }
    }

    /**
     * Waiters on the shared static lock are woken only when blocking is lifted, and every waiter
     * is woken.
     */
    public void setBlockMarkAsRead(boolean flag)
    {
        if(Log.isLoggable("Mms:app", 2))
            MmsLog.logDebug((new StringBuilder("blockMarkAsRead: ")).append(flag).toString());
        synchronized(markAsReadLock)
        {
            if(flag != markAsReadBlocked)
            {
                markAsReadBlocked = flag;
                if(!markAsReadBlocked)
                    markAsReadLock.notifyAll();
            }
        }
    }

    /**
     * The cache entry is removed before the id is zeroed, because the removal is looked up by
     * conversationId.
     */
    public synchronized void clearThreadId()
    {
        if(Log.isLoggable("Mms:app", 2))
            MmsLog.logDebug((new StringBuilder("clearThreadId old threadId was: ")).append(threadId).append(" now zero").toString());
        if(kind == 5)
            SmsStore.clearThread(conversationId);
        else
            ThreadCache.removeById(conversationId);
        threadId = 0L;
        conversationId = 0L;
    }

    public void setUnread(boolean flag) {
        unread = flag;
    }

    /**
     * Writes the same field as setUnread.
     */
    public void setHasUnread(boolean flag) {
        unread = flag;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Returns the body of the first type 3 row, or "" when the id is not positive or no such row
     * exists.
     */
    public String getDraftText()
    {
        String s1;
        s1="";
        if(conversationId <= 0L) return s1;
        String s = String.format("select body from sms where thread_id = %d and type = %d" , new Object[]{
        		Long.valueOf(conversationId), Integer.valueOf(3)});
        Cursor cursor = ThreadCache.getDatabase().rawQuery(s , null);
        try 
        {
	        if(cursor.moveToNext()) 
	        	s1 = cursor.getString(0);
        }
        finally
        { cursor.close(); }
       
        return s1;
    }

    /**
     * Only ids from 1000000 up are changed. Type 3 rows are deleted, then the thread snippet
     * becomes the body of the newest remaining message, or "" when none is left.
     */
    public void deleteDraftAndUpdateSnippet() {
        if (conversationId >= 1000000L) {

            String s1 = String.format("delete from sms where thread_id = %d and type = %d" , new Object[]{
            		Long.valueOf(conversationId),Integer.valueOf(3)});

            ThreadCache.getDatabase().execSQL(s1);

            String s2 = String.format("select body from sms where thread_id = %d order by date desc" , new Object[]{
            		Long.valueOf(conversationId)});
            Cursor cursor = ThreadCache.getDatabase().rawQuery(s2 , null);
            
            String s = "";
            try
            {
            	if(cursor.moveToNext()) {
                    
                    s = cursor.getString(0);
                }
            }
            finally
            { cursor.close(); }
            

            // Single quotes are doubled so the body fits in the SQL literal: it's becomes it''s.
            String s3 = String.format("update threads set snippet = '%s' where _id = %d" , new Object[]{
                		(s.replace("'", "''")),Long.valueOf(conversationId)});
            ThreadCache.getDatabase().execSQL(s3);

        }
    }

    public boolean isThreadIdReady() {
        synchronized (threadIdLock) {
            return threadIdReady;
        }
    }

    /**
     * Returns conversationId, not the threadId field.
     */
    public long getThreadId() {
        return conversationId;
    }

    public long getDate() {
        return date;
    }

    public int getFlags() {
        return flags;
    }

    public int getMessageCount() {
        return messageCount;
    }

    /**
     * getUri can return null here, and it is passed to the task as is.
     */
    public void notifyChangeAsync()
    {
        android.net.Uri uri = getUri();
        (new Thread(new UriNotifyTask(this, uri))).start();
    }

    /**
     * Always a system Threads uri, even for ids in the app's range. null when no id is assigned.
     */
    public Uri getUri() {
        if (conversationId <= 0L)
            return null;
        else
            return ContentUris.withAppendedId(android.provider.Telephony.Threads.CONTENT_URI, conversationId);
    }

    public RecipientList getRecipients() {
        return recipients;
    }

    public String getSnippet() {
        return snippet;
    }

    /**
     * Routed by kind 0, not by the id range that setReadStatus uses.
     */
    public synchronized boolean getReadStatus() {
        if(conversationId <= 0L)
            return false;
        if(kind == 0)
            return DeviceStatus.getInstance().getReadStatus(conversationId);
        else
            return DownloadTask.getInstance().getReadStatus(conversationId);
    }

    public boolean hasUnread() {
        return unread;
    }

}
