/*
 * Resolves one address to a contact photo through a chain of async queries. queryByAddress uses
 * token 101 for phone numbers or 102 for email. Its result feeds loadLookupUri, which queries the
 * photo id with token 201. loadPhotoUri then queries the photo bytes with token 301, and loadPhoto
 * decodes them into the avatar. When any step returns false, the handler falls back to
 * applyDefaultAvatar.
 */
package ect.emessager.main.ui;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Telephony;

import ect.emessager.main.R;

import security.Setting.Activity.ChoiceAvatar;

public class ContactEntry {

    final ContactCache cache;
    private long contactId;
    /**
     * Stays null until a lookup query returns a row.
     */
    private Uri lookupUri;
    String address;
    private Drawable avatar;

    ContactEntry(ContactCache ca, String s) {
        cache = ca;
        address = s;
    }

    /**
     * A null blob throws at bytes.length. The catch swallows it and the method returns false, so
     * the handler applies the default avatar.
     */
    final boolean loadPhoto(Cursor cursor) {
        boolean flag = false;

        if (cursor != null && cursor.moveToFirst()) {
            try {
                // Column 0 is "data15", the only column loadPhotoUri requests.
                byte bytes[] = cursor.getBlob(0);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0,
                        bytes.length, null);
                avatar = new BitmapDrawable(cache.adapter.context.getResources(), bitmap);
                flag = true;
            } catch (Exception e) {

            }
        }

        return flag;
    }

    /**
     * The handler passes 0 and 1, which match both lookupProjection (_id, lookup) and
     * emailProjection (contact_id, lookup).
     */
    final boolean loadLookupUri(Cursor cursor1, int i, int j) {
        boolean flag;
        if (cursor1 != null && cursor1.moveToFirst()) {
            contactId = cursor1.getLong(i);
            String s = cursor1.getString(j);
            lookupUri = ContactsContract.Contacts.getLookupUri(contactId, s);
            cache.queryHandler.startQuery(201, this, lookupUri,
                cache.photoProjection, null, null, null);
            flag = true;
        } else {
            flag = false;
        }

        return flag;
    }

    final boolean loadPhotoUri(Cursor cursor1) {
        boolean flag;
        if (cursor1 != null && cursor1.moveToFirst()) {
            // Column 1 is "photo_id" in photoProjection.
            long l = cursor1.getLong(1);
            // For photo id 42, this queries the Data content URI with "/42" appended.
            Uri uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, l);
            String as[] = new String[1];
            as[0] = "data15";
            cache.queryHandler.startQuery(301, this, uri, as, null, null, null);
            flag = true;
        } else {
            flag = false;
        }

        return flag;
    }

    /**
     * @return whether the async query has been started successfully
     */
    final boolean queryByAddress() {
        boolean flag;
        // Phone numbers are checked first. An address that is neither a phone number nor an email
        // starts no query and keeps the default avatar.
        if (Telephony.Mms.isPhoneNumber(address)) {
            Uri uri1 = ContactsContract.PhoneLookup.CONTENT_FILTER_URI;
            // Uri.encode escapes characters such as '+' so the address fits in one path segment.
            cache.queryHandler.startQuery(101, this,
                Uri.withAppendedPath(uri1, Uri.encode(address)),
                cache.lookupProjection, null, null, null);
            flag = true;
        } else if (Telephony.Mms.isEmailAddress(address)) {
            Uri uri = ContactsContract.CommonDataKinds.Email.CONTENT_LOOKUP_URI;
            cache.queryHandler.startQuery(102, this,
                Uri.withAppendedPath(uri, Uri.encode(address)),
                cache.emailProjection, null, null, null);
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Decodes the two shared default drawables once per cache. Later changes to the resource
     * chosen through ChoiceAvatar therefore don't reach the cached image.
     */
    final void applyDefaultAvatar() {
         try {
             if (cache.defaultAvatar == null) {
                 Bitmap bitmap = BitmapFactory.decodeResource(cache.adapter.context
                         .getResources(), ChoiceAvatar.getOtherAvatarResId(cache.adapter.context));
                 cache.defaultAvatar = new BitmapDrawable(
                       cache.adapter.context.getResources(), bitmap);
             }
             if (cache.defaultContactAvatar == null) {
                 Bitmap bitmap1 = BitmapFactory.decodeResource(cache.adapter.context
                          .getResources(), R.drawable.e_contact);
                 cache.defaultContactAvatar = new BitmapDrawable(
                            cache.adapter.context.getResources(), bitmap1);
             }
             // Only this exact address gets the contact avatar; every other address gets the
             // general default.
             if (address.equals("+8600000000000")) {
                 avatar = cache.defaultContactAvatar;
             } else {
                 avatar = cache.defaultAvatar;
             }
         } catch (Exception exception) {

         }
    }

    public Drawable getAvatar() {
        return avatar;
    }

    public Uri getLookupUri() {
        return lookupUri;
    }

}
