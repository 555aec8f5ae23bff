package ect.emessager.main.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.Telephony;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;

import com.google.android.mms.MmsException;

import ect.emessager.main.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.regex.Pattern;

/**
 * The back-end data adapter for a message list.
 */
public class MessageListAdapter extends CursorAdapter {
    /**
     * Package-visible because ContactCache and ContactEntry reach resources and the content
     * resolver through it.
     */
    Context context;
    protected LayoutInflater inflater;
    private ContactCache contactCache;
    private final ColumnIndices columns;
    private MessageAdapterListener listener;
    private Pattern highlightPattern;
    private Handler handler;
    private int displayMode;
    private final ListView listView;
    private final LinkedHashMap<Long, MessageItem> cache;
    /** Mapping from message address to its views, will be used for address notification */
    private HashMap<String, HashSet<MessageListItem>> itemsByKey = new HashMap<String, HashSet<MessageListItem>>();

    /** The projection to use when querying messages. */
    static final String[] projection = new String[] {
        "transport_type",
        "_id",
        // For SMS
        "thread_id",
        "address",
        "body",
        "date",
        "read",
        "type",
        "status",
        "locked",
        "error_code",
        // For Mms
        "sub",
        "sub_cs",
        "date",
        "read",
        "m_type",
        "msg_box",
        "d_rpt",
        "rr",
        "err_type",
        "locked"
    };

    /**
     * Constructor.
     *
     * @param context
     * @param cursor
     * @param listView
     * @param useTmItem
     * @param highlightPattern
     * @param displayMode
     */
    public MessageListAdapter(
            Context context, Cursor cursor, ListView listView, boolean useTmItem,
            Pattern highlightPattern, int displayMode) {
        // Auto-requery registers a content observer, so onContentChanged fires when the underlying
        // messages change.
        super(context, cursor, true /* auto-requery */);

        this.context = context;
        this.highlightPattern = highlightPattern;
        this.displayMode = displayMode;
        this.inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.listView = listView;
        // Access-ordered map (last argument true), so a read refreshes an entry; MessageCache
        // evicts beyond 50 items.
        this.cache = new MessageCache(this, 10, 1F, true);
        columns = new ColumnIndices();
        contactCache = new ContactCache(this);
    }

    /**
     * To support both MMS and SMS, we need to have unique keys for IDs
     * because there can be SMS and MMS messages with the same ID. We
     * use negative values to avoid conflicts with real IDs.
     * @param transportType
     * @param id
     * @return cache key of the message
     */
    private static long getCacheKey(String transportType,long id) {
        // Example: MMS id 7 is cached under -7 and SMS id 7 under 7. A null transport type counts
        // as SMS.
        if(transportType != null && transportType.equals("mms"))
        	return -id;
        else
			return id;
    }

    /**
     * Only a cursor positioned on a row can be read into a new item.
     */
    private boolean isCursorUsable(Cursor cursor) {
        return !cursor.isClosed() && !cursor.isBeforeFirst() && !cursor.isAfterLast();
    }

    /**
     * Gets an item from the cache, or creates and caches one if needed
     * @param cursor
     * @return message item
     */
    public MessageItem getOrCreateItem(String transportType,long id, Cursor cursor) {
       // A hit returns the cached item without touching the cursor. Rows of the app's own store
       // (column 23 is 0) share ids with provider rows, so they are cached under their own keys.
       long key = getCacheKey(transportType, id);
       if (cursor != null && isCursorUsable(cursor) && cursor.getColumnCount() > columns.columnSrcId
               && cursor.getInt(columns.columnSrcId) == 0)
           key += 1L << 40;
       MessageItem item = cache.get(key);
        if (item == null) {
            // On a miss with no usable cursor, null is returned and nothing is cached.
            if (cursor != null && isCursorUsable(cursor)) {
                try {
                        item = new MessageItem(context, transportType, cursor, columns,
                                    highlightPattern);

                    // Cache the item under its own transport type, id and store.
                    cache.put(key, item);


                } catch (MmsException e) {
                    // A failed MMS item is only logged; null is returned and bindView then skips
                    // the row.
                    Log.e("MessageListAdapter", e.getMessage());
                }
            }
        }

        return item;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setListener(MessageAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinds every view registered under address, e.g. once its avatar has loaded. An unknown
     * address does nothing.
     */
    public void refreshItemsFor(String address) {
       HashSet<MessageListItem> items = itemsByKey.get(address);
       if (items != null) {
          for (MessageListItem item : items) {
             MessageItem messageItem = item.getMessageItem();
             item.bind(contactCache, messageItem, displayMode);
          }
       }
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Only MessageListItem views are bound; any other view is left as it is.
        if (!(view instanceof MessageListItem)) {
            return;
        }

        // FYI, we can get a performance gain by using raw column indices.
        long id = cursor.getLong(columns.columnId);
        Log.v("mColumnsMap.mColumnSrcId","mColumnsMap.mColumnSrcId = " +columns.columnSrcId);
        String transportType;
        // In SIM mode every row is treated as SMS; otherwise a null transport type also falls back
        // to SMS.
        if(ManageSimMessages.isSimMode) {
        	transportType = "sms";
        	id = cursor.getLong(columns.columnId);
        } else {
        	transportType = cursor.getString(columns.columnTransportType) == null?"sms":cursor.getString(columns.columnTransportType);
        }
        MessageItem messageItem = getOrCreateItem(transportType, id, cursor);
        if (messageItem != null) {
           MessageListItem listItem = (MessageListItem) view;
           // remove the old binding if any
           MessageItem oldItem = listItem.getMessageItem();
           // Views are recycled, so the view is first unregistered from its previous address;
           // otherwise refreshItemsFor would rebind it for a message it no longer shows.
           if (oldItem != null) {
              String key = oldItem.address;
              if (key != null) {
                 HashSet<MessageListItem> items = itemsByKey.get(key);
                 if (items != null) {
                    items.remove(listItem);
                 }
              }
           }
           listItem.bind(contactCache, messageItem, displayMode);
           listItem.setHandler(handler);

           // add new binding (or replace existing, e.g. for re-added group messages)
           String key;
           // Outgoing messages are registered under the local number instead of the message
           // address.
           if (!Telephony.Sms.isOutgoingFolder(messageItem.boxId)) {
              key = messageItem.address;
           } else {
              key = ErrorDialogs.getLocalNumber();
           }
           // The set is created on first use; adding a view that is already registered changes
           // nothing.
           HashSet<MessageListItem> items = itemsByKey.get(key);
           if (items == null) {
              items = new HashSet<MessageListItem>();
              itemsByKey.put(key, items);
           }
           items.add(listItem);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return  inflater.inflate(R.layout.message_list_item, parent, false);
    }

    @Override
    public void notifyDataSetChanged() {
        // Cached items are dropped so the next bind rebuilds them from the cursor.
        super.notifyDataSetChanged();

        // called when we need to update the ui. We might as well clear the cache here
        cache.clear();

        if (listener != null) {
            listener.onDataSetChanged(this);
        }
    }

    @Override
    protected void onContentChanged() {

        // Changes on a missing or closed cursor are ignored. The base requery is not called; the
        // listener decides how to reload.
        if (getCursor() == null || getCursor().isClosed()) {
            return;
        }

        if (listener != null) {
            listener.onContentChanged(this);
        }
    }
}
