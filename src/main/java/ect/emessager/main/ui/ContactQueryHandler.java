/*
 * Receives every contact query result and routes it by token to the ContactEntry passed as the
 * cookie. Tokens 101 and 102 lead to the photo id query, 201 to the photo data query, and 301 to
 * decoding. Any step that finds nothing reverts to the default avatar. Only a decoded photo
 * refreshes the list rows bound to that address.
 */
package ect.emessager.main.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

class ContactQueryHandler extends AsyncQueryHandler {
    final ContactCache cache;
    ContactQueryHandler(ContactCache ca, ContentResolver cresolver) {
        super(cresolver);
        cache = ca;
    }

    @Override
    protected void onQueryComplete(int i, Object obj, Cursor cursor) {
        super.onQueryComplete(i, obj, cursor);
        // The cast holds because every query is started by a ContactEntry passing itself.
        ContactEntry contactentry = (ContactEntry) obj;
        switch (i) {
        case 201:
            if (!contactentry.loadPhotoUri(cursor))
                contactentry.applyDefaultAvatar();
            break;
        case 101:
            if (!contactentry.loadLookupUri(cursor, 0, 1)) {
                contactentry.applyDefaultAvatar();
                break;
            }
            break;
        case 102:
            // Email results reuse indices 0 and 1 because emailProjection puts the contact id and
            // lookup key in those columns.
            if (!contactentry.loadLookupUri(cursor, 0, 1)) {
                contactentry.applyDefaultAvatar();
                break;
            }
            break;
        case 301:
            if (!contactentry.loadPhoto(cursor)) {
                contactentry.applyDefaultAvatar();
                break;
            }else {
            /* After loading contact avatar done, refresh the list view. */
                cache.adapter.refreshItemsFor(contactentry.address);
            }
            break;
        }
        // The load methods read the cursor before returning, so closing it here comes after use.
        // Unknown tokens still reach this close.
        if (cursor != null)
            cursor.close();
        return;
    }
}
