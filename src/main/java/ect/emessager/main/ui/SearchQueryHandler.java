/*
 * Runs the message search query off the UI thread and, when the cursor arrives, fills
 * SearchActivity. It sets the activity title from the result count, installs a SearchResultAdapter
 * over the cursor, and moves focus to the list. When there is at least one hit, it also saves the
 * query to the application's recent suggestions.
 */
package ect.emessager.main.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.SearchRecentSuggestions;
import android.widget.ListView;

import ect.emessager.main.MmsApp;
import ect.emessager.main.R;

class SearchQueryHandler extends AsyncQueryHandler {
    final SearchActivity activity;
    private final String query;
    private final ListView listView;

    SearchQueryHandler(SearchActivity activity, ContentResolver cr, String queryStr, ListView listView) {
        super(cr);
        this.activity = activity;
        query = queryStr;
        this.listView = listView;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        SearchActivity activity = this.activity;
        // A null cursor leaves the title, the list and the search history unchanged.
        if (cursor != null) {
            // Column indexes are looked up once and handed to the adapter, so bindView does not
            // look them up for each row. getColumnIndex returns -1 for a missing column.
            int threadIdCol = cursor.getColumnIndex("thread_id");
            int addressCol = cursor.getColumnIndex("address");
            int bodyCol = cursor.getColumnIndex("body");
            int id = cursor.getColumnIndex("_id");
            int count = cursor.getCount();
            // The count picks the plural form and is also the first format argument. For example,
            // 3 results for "hi" format the plural string with 3 and "hi".
            String title = activity.getResources().getQuantityString(
                    R.plurals.search_results_title, count, count, query);
            activity.setTitle(title);

            // The activity manages the cursor's lifecycle, so the handler does not close it.
            activity.startManagingCursor(cursor);
            SearchResultAdapter searchResultAdapter =
                new SearchResultAdapter(this, activity, cursor, false, addressCol, bodyCol, query, threadIdCol, id);
            activity.setListAdapter(searchResultAdapter);
            listView.setFocusable(true);
            listView.setFocusableInTouchMode(true);
            listView.requestFocus();

            // Only searches with at least one result are saved to the recent suggestions.
            if (count > 0) {
                // Save the search query.
                SearchRecentSuggestions recent =
                    ((MmsApp)activity.getApplication()).getRecentSuggestions();
                // getRecentSuggestions can give null, and in that case nothing is saved.
                if (recent != null) {
                    String line2 = activity.getString(R.string.search_history,
                            count,
                            query);
                    recent.saveRecentQuery(query, line2);
                }
            }
        }
    }
}
