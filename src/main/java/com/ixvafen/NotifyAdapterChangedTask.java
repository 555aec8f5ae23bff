/*
 * Posted by LoadContactsTask after its first non-empty load; asks the list's ContactAdapter to
 * redraw, skipping the call when no adapter is set.
 */
package com.ixvafen;

class NotifyAdapterChangedTask implements Runnable {
    final LoadContactsTask loadTask;

    NotifyAdapterChangedTask(LoadContactsTask contactloadtask) {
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
