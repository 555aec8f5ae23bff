/*
 * Cancelling the search progress dialog sets ContactControl.searchPending, so ContactSearchTask
 * stops before reading its next row.
 */
package com.ixvafen;

import android.content.DialogInterface;

class SearchCancelListener implements
        android.content.DialogInterface.OnCancelListener {
    final ShowSearchDialogTask showDialogTask;

    SearchCancelListener(ShowSearchDialogTask showsearchdialogtask) {
        super();
        showDialogTask = showsearchdialogtask;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface) {
        ContactControl.searchPending = true;
    }
}
