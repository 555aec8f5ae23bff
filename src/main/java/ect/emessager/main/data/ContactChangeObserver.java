/*
 * Content observer whose onChange only writes a debug log line, and only when verbose logging is
 * enabled for the Mms:app tag. It changes no state.
 */
package ect.emessager.main.data;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

class ContactChangeObserver extends ContentObserver {
    ContactChangeObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        if (Log.isLoggable("Mms:app", Log.VERBOSE)) {
            ContactInfo.log("contact changed, invalidate cache");
        }
    }
}
