/*
 * Redraws the contact list through its current adapter, which must be a ContactAdapter, and does
 * nothing if none is set. LoadContactsTask posts it after each repeated reload.
 */
package com.ixvafen;

class NotifyAdapterChangedAltTask implements Runnable {
    final LoadContactsTask loadTask;

    NotifyAdapterChangedAltTask(LoadContactsTask contactloadtask) {
        super();
        loadTask = contactloadtask;
    }

    @Override
    public void run() {
        if (loadTask.control.contactListView.getAdapter() != null)
            ((ContactAdapter) loadTask.control.contactListView
                    .getAdapter()).notifyDataSetChanged();
    }
}
