package ect.emessager.main.data;

/**
 * An empty holder: ContactManager2 creates one per instance and never reads it.
 */
class ContactStore {
}
