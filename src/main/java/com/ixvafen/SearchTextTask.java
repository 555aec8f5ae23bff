/*
 * When run, reads control.searchEdit's current text and passes it to control.filterContacts.
 */
package com.ixvafen;

class SearchTextTask implements Runnable {
    final ContactControl control;

    SearchTextTask(ContactControl contactcontrol) {
        super();
        control = contactcontrol;
    }

    @Override
    public void run() {
        control.filterContacts(control.searchEdit
                .getText().toString());
    }
}
