/*
 * Holds an owner and a contact entry and, when run, passes the entry to owner.updateContact on
 * whatever thread runs it.
 */
package ect.emessager.main.data;

class ForwardTask implements Runnable {
    private final ContactInfo entry;
    final ContactOwner owner;

    ForwardTask(ContactOwner contactOwner, ContactInfo contactInfo) {
        this.owner = contactOwner;
        this.entry = contactInfo;
    }

    @Override
    public void run() {
        this.owner.updateContact(this.entry);
    }
}
