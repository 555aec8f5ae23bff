/*
 * Message item cache that drops its eldest entry once it exceeds 50 items. With the access order
 * flag the adapter passes, eldest means least recently used.
 */
package ect.emessager.main.ui;

import java.util.LinkedHashMap;
import java.util.Map;

class MessageCache extends LinkedHashMap<Long, MessageItem> {

    final MessageListAdapter adapter;

    MessageCache(MessageListAdapter adapter, int i, float f, boolean flag) {
        super(i, f, flag);
        this.adapter = adapter;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<Long, MessageItem> entry) {
        return size() > 50;
    }

}
