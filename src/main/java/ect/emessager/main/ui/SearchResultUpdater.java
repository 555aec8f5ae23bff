/*
 * Receives looked-up contact data and refreshes the TextView that SearchActivity mapped to that
 * ContactInfo with its name and number.
 */
package ect.emessager.main.ui;

import android.widget.TextView;

import ect.emessager.main.data.ContactInfo;
import ect.emessager.main.data.ResultCallback;

class SearchResultUpdater implements ResultCallback {
    final SearchActivity activity;
    
    SearchResultUpdater(SearchActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onResult(ContactInfo entry) {
        TextView view = (TextView) activity.contactViews.get(entry);
        // Entries with no mapped view are ignored.
        if (view != null) {
            view.setText(entry.getNameAndNumber());
        }
    }
}
