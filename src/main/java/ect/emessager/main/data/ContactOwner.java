/*
 * Keeps one ContactInfo per number string and decides when each one is looked up in the Contacts
 * provider. entryFor creates entries on demand under the map's lock. get and lookup clear
 * needsRefresh, then either call updateContact directly or hand a ForwardTask to the queue through
 * post. invalidate and fill set the flag from outside. The map's monitor guards only which entries
 * exist, and each entry's own monitor guards its flag and fields, so the provider query itself
 * runs with no lock held.
 */
package ect.emessager.main.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The cache behind ContactInfo: one entry per number. An entry that needs a refresh is looked up
 * in the Contacts provider, at once for a blocking get, else as a ForwardTask on the owner's
 * worker queue. Listeners of ContactInfo hear of every entry whose name changed.
 */
class ContactOwner {
    private final Context context;
    /**
     * Entries are added by entryFor and never removed here, so a number maps to the same
     * ContactInfo object for the life of this owner.
     */
    private final HashMap<String, ContactInfo> entries = new HashMap<String, ContactInfo>();
    private final PollingTaskQueue queue = new PollingTaskQueue();

    ContactOwner(Context context) {
        this.context = context;
    }

    private ContactInfo entryFor(String number) {
        synchronized (entries) {
            ContactInfo entry = entries.get(number);
            if (entry == null) {
                entry = new ContactInfo(number);
                entries.put(number, entry);
            }
            return entry;
        }
    }

    ContactInfo get(String number, boolean blocking) {
        ContactInfo entry = entryFor(number);
        // The flag is cleared inside the entry's lock before the lookup. Of two concurrent callers
        // only one starts a lookup, and the other gets the entry as it stands, possibly with an
        // old or empty name.
        synchronized (entry) {
            if (!entry.needsRefresh) {
                return entry;
            }
            entry.needsRefresh = false;
        }
        if (blocking) {
            updateContact(entry);
        } else {
            // Non-blocking callers get the entry back at once and learn of the result only through
            // the listeners.
            post(new ForwardTask(this, entry));
        }
        return entry;
    }

    /**
     * Looks the number up now, whether or not the entry was fresh.
     */
    ContactInfo lookup(String number) {
        ContactInfo entry = entryFor(number);
        synchronized (entry) {
            entry.needsRefresh = false;
        }
        updateContact(entry);
        return entry;
    }

    void post(Runnable runnable) {
        // Adds under the task list's own monitor and wakes one thread waiting on that monitor.
        synchronized (queue.tasks) {
            queue.tasks.add(runnable);
            queue.tasks.notify();
        }
    }

    void invalidate() {
        ArrayList<ContactInfo> all;
        synchronized (entries) {
            // The values are copied so the map lock is released before any entry's lock is taken.
            all = new ArrayList<ContactInfo>(entries.values());
        }
        for (ContactInfo entry : all) {
            synchronized (entry) {
                entry.needsRefresh = true;
            }
        }
    }

    /**
     * A phone number or an email address.
     */
    boolean isValid(String number) {
        return PhoneNumberUtils.isWellFormedSmsAddress(number) || Telephony.Mms.isEmailAddress(number);
    }

    /**
     * Sets what the Contacts provider already gave, for example from a bulk read, and marks the
     * entry fresh.
     */
    void fill(String number, String name, long personId) {
        ContactInfo entry = entryFor(number);
        synchronized (entry) {
            entry.name = name;
            entry.personId = personId;
            entry.needsRefresh = false;
            entry.updateNameAndNumber();
        }
    }

    void updateContact(ContactInfo entry) {
        String number = entry.getNumber();
        // Empty numbers and email addresses get no provider lookup and keep their fields as they
        // were.
        if (TextUtils.isEmpty(number) || Telephony.Mms.isEmailAddress(number)) {
            return;
        }
        String name = "";
        long personId = 0L;
        String label = "";
        Cursor cursor = context.getContentResolver().query(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                new String[] { ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME,
                        ContactsContract.PhoneLookup.LABEL }, null, null, null);
        if (cursor != null) {
            try {
                // Only the first matching row counts. With no match or a null cursor, the entry is
                // set to an empty name, person id 0 and an empty label.
                if (cursor.moveToFirst()) {
                    personId = cursor.getLong(0);
                    name = ContactInfo.nullToEmpty(cursor.getString(1));
                    label = ContactInfo.nullToEmpty(cursor.getString(2));
                }
            } finally {
                cursor.close();
            }
        }
        boolean changed;
        synchronized (entry) {
            // A change of label alone is not reported. For example, an entry named "Ann" with id
            // 12 that now matches nothing becomes "" and 0 and is reported.
            changed = !name.equals(ContactInfo.nullToEmpty(entry.name)) || personId != entry.personId;
            entry.name = name;
            entry.personId = personId;
            entry.label = label;
            entry.updateNameAndNumber();
        }
        if (changed) {
            HashSet<ResultCallback> listeners;
            synchronized (ContactInfo.listeners) {
                // Listeners are called on a copy, outside the lock, so a callback can add or
                // remove listeners.
                listeners = new HashSet<ResultCallback>(ContactInfo.listeners);
            }
            for (ResultCallback callback : listeners) {
                callback.onResult(entry);
            }
        }
    }
}
