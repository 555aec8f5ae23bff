package com.util;

import java.util.HashMap;

/**
 * Send state of the messages taken from the send queues, one record per message id and store
 * kind (0 the app's own message store, 1 the system or the secure store).
 */
public class SmsRecordRegistry {
    private final HashMap<String, Record> records = new HashMap<String, Record>();

    /** The record of a message, created on first request. */
    public synchronized Record getRecord(long id, int kind) {
        String key = kind + ":" + id;
        Record record = records.get(key);
        if (record == null) {
            record = new Record();
            records.put(key, record);
        }
        return record;
    }

    public static class Record {
        boolean sending;

        /** The message has been handed to a sender. */
        public synchronized void markSending() {
            sending = true;
        }
    }
}
