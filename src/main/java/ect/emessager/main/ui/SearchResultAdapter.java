/*
 * Binds each search result row. The title shows the contact name and number for the row's address.
 * The subtitle shows the message body with the query highlighted. A click listener opens the
 * message's thread. Column indexes arrive from SearchQueryHandler, and the adapter's handler link
 * is how the click listener reaches the activity.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import ect.emessager.main.R;
import ect.emessager.main.data.ContactInfo;

class SearchResultAdapter extends CursorAdapter {
    /**
     * This is the path SearchResultClickListener follows to reach the activity:
     * adapter.handler.activity.
     */
    final SearchQueryHandler handler;

    private final int addressColumn;
    private final int bodyColumn;
    private final String query;
    private final int threadIdColumn;
    private final int idColumn;

    SearchResultAdapter(SearchQueryHandler handler,
            Context context, Cursor cursor, boolean autoRequery,
            int addressCol, int bodyCol, String queryStr, int threadIdCol, int id) {
        super(context, cursor, autoRequery);
        this.handler = handler;
        addressColumn = addressCol;
        bodyColumn = bodyCol;
        query = queryStr;
        threadIdColumn = threadIdCol;
        idColumn = id;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView title = (TextView) view.findViewById(R.id.title);
        TextViewSnippet subTitle = (TextViewSnippet) view.findViewById(R.id.subtitle);
        String address = cursor.getString(addressColumn);
        // A row with a null address skips the contact lookup, and its title is set to an empty
        // string.
        ContactInfo contactInfo = (address != null) ? ContactInfo.get(address, false) : null;
        title.setText((contactInfo != null) ? contactInfo.getNameAndNumber() : "");
        // The snippet view receives both the full body and the query, so it can mark where the
        // query occurs.
        subTitle.setSnippet(cursor.getString(bodyColumn), query);

        // The ids are read now, while the cursor is on this row, because the cursor moves on to
        // other rows after bindView returns. The listener keeps its own copies.
        final long threadId = cursor.getLong(threadIdColumn);
        final long selectId = cursor.getLong(idColumn);
        view.setOnClickListener(new SearchResultClickListener(this, threadId, query, selectId));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Passing the parent with attachToRoot false lets the row take layout parameters from the
        // list without being added to the list. The adapter's caller adds it.
        return LayoutInflater.from(context).inflate(R.layout.search_item, parent, false);
    }

}
