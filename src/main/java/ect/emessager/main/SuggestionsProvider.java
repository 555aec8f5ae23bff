/*
 * Content provider whose only working operation is query. It forwards the first selection argument
 * as a search pattern to the mms-sms searchSuggest URI and wraps the resulting cursor in a
 * SuggestionsCursor with that pattern. Insert, update, delete and getType do nothing.
 */
package ect.emessager.main;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class SuggestionsProvider extends ContentProvider {
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // The pattern must arrive in selectionArgs[0]. The incoming uri, projection, selection and
        // sort order are not used.
        String pattern = selectionArgs[0];
        // The pattern is encoded before it goes into the query string, so "a&b" stays one
        // pattern parameter.
        final String searchSuggestUri = String.format("content://mms-sms/searchSuggest?pattern=%s",
                Uri.encode(pattern));

        Cursor cursor = getContext().getContentResolver().query(Uri.parse(searchSuggestUri),
                null, null, null, null);
        // A null cursor from the resolver is returned as is, unwrapped.
        if (cursor != null) {
            cursor = new SuggestionsCursor(cursor, pattern);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }
}
