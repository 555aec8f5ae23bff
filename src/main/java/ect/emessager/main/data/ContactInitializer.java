package ect.emessager.main.data;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

/**
 * Started by ContactInfo.init: a SyncTask thread reads every phone number of the Contacts provider
 * once and puts its name into the ContactInfo cache, so lists show names without one lookup per
 * number.
 */
class ContactInitializer {
    private static Context context;

    static void init(Context context) {
        ContactInitializer.context = context;
        new Thread(new SyncTask()).start();
    }

    static void load() {
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID }, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String number = cursor.getString(0);
                if (number != null) {
                    ContactInfo.cache.fill(number.replace(" ", ""), cursor.getString(1), cursor.getLong(2));
                }
            }
        } finally {
            cursor.close();
        }
    }
}
