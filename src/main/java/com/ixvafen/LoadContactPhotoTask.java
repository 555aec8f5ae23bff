package com.ixvafen;

import ect.emessager.main.data.PhotoRequest;

/**
 * Queued once per bound row. When it runs, it passes the row, position and request to
 * PhotoRequest.notifyAvatarLoaded.
 */
class LoadContactPhotoTask implements Runnable {
    final ContactAdapter adapter;
    private final ContactListItem item;
    private final int position;
    private final PhotoRequest request;

    LoadContactPhotoTask(ContactAdapter contactadapter,
            int i, PhotoRequest photorequest, ContactListItem contactlistitem) {
        super();
        adapter = contactadapter;
        position = i;
        request = photorequest;
        item = contactlistitem;
    }

    @Override
    public void run() {
        PhotoRequest.notifyAvatarLoaded(adapter.context, position, request, item);
    }
}
