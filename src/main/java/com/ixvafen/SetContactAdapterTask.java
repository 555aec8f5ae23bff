/*
 * Rebuilds the contact list's adapter with ContactControl.buildAdapter once ContactLoadTask has
 * finished loading and posted this task.
 */
package com.ixvafen;

class SetContactAdapterTask implements Runnable {
    final ContactLoadTask task;

    SetContactAdapterTask(ContactLoadTask contactloadtask) {
        super();
        task = contactloadtask;
    }

    @Override
    public void run() {
        task.control.contactListView.setAdapter(ContactControl.buildAdapter(task.control));
    }
}
