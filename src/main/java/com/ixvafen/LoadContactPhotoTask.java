package com.ixvafen;


/**
 * Queued once per bound row. When it runs, it passes the row, position and request to
 * ContactInfo.notifyAvatarLoaded.
 */
class LoadContactPhotoTask implements Runnable {
    final ContactAdapter adapter;
    private final ContactListItem item;
    private final int position;
    private final ect.emessager.main.data.ContactInfo request;

    LoadContactPhotoTask(ContactAdapter contactadapter,
            int i, ect.emessager.main.data.ContactInfo photorequest, ContactListItem contactlistitem) {
        super();
        adapter = contactadapter;
        position = i;
        request = photorequest;
        item = contactlistitem;
    }

    @Override
    public void run() {
        ect.emessager.main.data.ContactInfo.notifyAvatarLoaded(adapter.context, position, request, item);
    }
}
