/*
 * Displays the email search result of listMode 14 from ContactControl.contactList. It installs a
 * new adapter from createListAdapter when there are matches or shows emptySearchView when there
 * are none, then dismisses any stored progress dialog.
 */
package com.ixvafen;

import android.view.View;

class ShowSearchResultAlt implements Runnable {
    final ContactSearchTask searchTask;

    ShowSearchResultAlt(ContactSearchTask contactsearchtask) {
        super();
        searchTask = contactsearchtask;
    }

    @Override
    public void run() {
        if (ContactControl.contactList.size() > 0) {
            searchTask.control.contactListView
                    .setAdapter(searchTask.control.createListAdapter(
                            ContactControl.contactList));
            searchTask.control.contactListView.setVisibility(View.VISIBLE);
            searchTask.control.emptySearchView.setVisibility(View.GONE);
        } else {
            searchTask.control.emptySearchView.setVisibility(View.VISIBLE);
            // An empty result hides the list view so only the empty view remains.
            searchTask.control.contactListView.setVisibility(View.GONE);
        }
        if (ContactControl.sharedProgressDialog != null)
            ContactControl.sharedProgressDialog.dismiss();
    }
}
