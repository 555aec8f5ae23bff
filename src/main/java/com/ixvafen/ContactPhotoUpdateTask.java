/*
 * Puts a loaded avatar Drawable on a contact row when run. Because rows are recycled, the photo is
 * applied only if the row's ContactInfo number still equals the request's primary or secondary
 * key. A null row, or one now bound to another number, is left unchanged.
 */
package com.ixvafen;

import android.graphics.drawable.Drawable;

import ect.emessager.main.disposal.LogHelper;

class ContactPhotoUpdateTask implements Runnable {
    final ContactControl control;
    private final int index;
    private final ContactListItem item;
    private final Drawable photo;
    private final ect.emessager.main.data.ContactInfo photoRequest;

    ContactPhotoUpdateTask(ContactControl contactcontrol, int i,
            ContactListItem contactlistitem, Drawable drawable,
            ect.emessager.main.data.ContactInfo photorequest) {
        super();
        control = contactcontrol;
        index = i;
        item = contactlistitem;
        photo = drawable;
        photoRequest = photorequest;
    }

    @Override
    public void run() {
        // The log line records the index, row, photo and the pauseLoadPhoto flag at the moment of
        // applying.
        LogHelper.logVerbose("refresh index", (new StringBuilder("index = "))
                .append(index).append(",item = ").append(item)
                .append(",photo = ").append(photo).append(",mPauseLoadPhoto = ")
                .append(ContactControl.pauseLoadPhoto).toString());
        if (item != null
                && (item.getContactInfo().getNumber().equals(photoRequest.getPrimaryKey()) || item.getContactInfo().getNumber()
                        .equals(photoRequest.getSecondaryKey()))) {
            item.setAvatar(photo);
            return;
        }
    }
}
