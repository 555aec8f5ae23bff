/*
 * Shows the search progress dialog and keeps it in ContactControl.sharedProgressDialog, where the
 * result tasks later dismiss it. The dialog is indeterminate and cancelable, and cancelling it
 * runs SearchCancelListener.
 */
package com.ixvafen;

import android.app.ProgressDialog;
import android.view.WindowManager;

import ect.emessager.main.R;

class ShowSearchDialogTask implements Runnable {
    final ContactSearchTask searchTask;

    ShowSearchDialogTask(ContactSearchTask contactsearchtask) {
        super();
        searchTask = contactsearchtask;
    }

    @Override
    public void run() {
        if (searchTask.control != null)
            try {
                ContactControl.sharedProgressDialog = ProgressDialog
                        .show(searchTask.control, searchTask.control.getResources()
                                .getString(R.string.search_text), searchTask.control
                                .getResources().getString(
                                        R.string.searching_contact_text), true,
                                true, new SearchCancelListener(this));
            } catch (WindowManager.BadTokenException badtokenexception) {
                // BadTokenException means the activity's window is gone; no dialog is shown and
                // sharedProgressDialog keeps its earlier value.
                return;
            }
    }
}
