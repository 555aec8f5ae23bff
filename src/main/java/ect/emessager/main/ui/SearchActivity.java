/*
 * Runs a message search for the query text from the launching intent and shows the results in a
 * list. The trimmed text goes as the pattern parameter of the MmsSms search URI through
 * SearchQueryHandler, which receives the cursor asynchronously. While the screen is visible,
 * contact changes reach the results through contactListener.
 */
package ect.emessager.main.ui;

import android.app.SearchManager;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.widget.ListView;
import android.widget.TextView;

import ect.emessager.main.R;
import ect.emessager.main.data.ContactInfo;
import ect.emessager.main.data.ResultCallback;

import java.util.HashMap;

import security.Setting.Activity.ECTListActivity;

public class SearchActivity extends ECTListActivity
{
    HashMap<ContactInfo, TextView> contactViews = new HashMap<ContactInfo, TextView>();

    ResultCallback contactListener = new SearchResultUpdater(this);

    private AsyncQueryHandler queryHandler;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_activity);
        Intent intent = getIntent();
        // Takes the query from SearchManager.QUERY, falling back to EXTRA_DATA_KEY when that is
        // absent; with neither extra, pattern stays null.
        String query = intent.getStringExtra(SearchManager.QUERY);
        intent.getLongExtra(SearchManager.APP_DATA, -1);
        if (query == null) {
            query = intent.getStringExtra(SearchManager.EXTRA_DATA_KEY);
        }

        String pattern;
        if (query != null)
        {
            pattern = query.trim();
        }
        else
        {
            pattern = query;
        }

        ContentResolver contentResolver = getContentResolver();
        if (query != null) query.trim();

        ListView listView = getListView();
        // Lets focus and clicks reach the views inside each result row, as well as the rows
        // themselves.
        listView.setItemsCanFocus(true);
        listView.setFocusable(true);
        listView.setClickable(true);

        setTitle("");

        // Registered here and again in onRestart(), removed in onStop(), so contact updates reach the results only while
        // the screen is visible.
        ContactInfo.addListener(contactListener);
        queryHandler = new SearchQueryHandler(this, contentResolver, pattern, listView);
        Uri uri = Telephony.MmsSms.SEARCH_URI.buildUpon().appendQueryParameter("pattern", pattern)
                .build();

        // Uses token 0 and no cookie; only the URI carries the pattern. The result arrives in
        // SearchQueryHandler's callback, not here.
        queryHandler.startQuery(0, null,
                uri, null, null, null, null);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        ContactInfo.addListener(contactListener);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        ContactInfo.removeListener(contactListener);
    }
}
