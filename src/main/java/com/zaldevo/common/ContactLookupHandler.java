/*
 * Receives the results of asynchronous contact queries for a QuickContactBadge and acts on them.
 * Each token reads a contact id from column 0 and a lookup key from column 1 of the first row to
 * build a lookup URI. Tokens 2 and 3 also build a mailto or tel URI from the cookie, while token 1
 * and unknown tokens suppress showing the card. After the cursor is closed, the badge's contactUri
 * is set and its background reset. Then either the contact card is shown or a show-or-create
 * contact activity is started.
 */
package com.zaldevo.common;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

class ContactLookupHandler extends AsyncQueryHandler {
	final QuickContactBadge quickContactBadge;

	public ContactLookupHandler(QuickContactBadge badge, ContentResolver cr) {
		super(cr);
		quickContactBadge = badge;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		Uri lookupUri = null;
		Uri createUri = null;
		// Set to false for token 1 and for unknown tokens, so those only update the badge's stored
		// URI.
		boolean trigger = true;
		try {
			switch (token) {
			case 0: {
				if (cursor != null && cursor.moveToFirst()) {
					long contactId = cursor.getLong(0);
					String lookupKey = cursor.getString(1);
					lookupUri = ContactsContract.Contacts.getLookupUri(
							contactId, lookupKey);
				}
				break;
			}
			case 1: {
				trigger = false;
				if (cursor != null && cursor.moveToFirst()) {
					long contactId = cursor.getLong(0);
					String lookupKey = cursor.getString(1);
					lookupUri = ContactsContract.Contacts.getLookupUri(
							contactId, lookupKey);
				}
				break;
			}

			case 2: {
				// For this token the cookie must be the address String; any other type throws
				// ClassCastException.
				String address = (String) cookie;
				if (cursor != null && cursor.moveToFirst()) {
					long contactId = cursor.getLong(0);
					String lookupKey = cursor.getString(1);
					lookupUri = ContactsContract.Contacts.getLookupUri(
							contactId, lookupKey);
				}

				// If no lookup uri is found, the data are for a non-existing
				// contact
				// and we should invite to create a contact
				createUri = Uri.fromParts("mailto", address, null);
				break;
			}

			case 3: {
				String number = (String) cookie;
				if (cursor != null && cursor.moveToFirst()) {
					long contactId = cursor.getLong(0);
					String lookupKey = cursor.getString(1);
					lookupUri = ContactsContract.Contacts.getLookupUri(
							contactId, lookupKey);
				}
				// If no lookup uri is found, the data are for a non-existing
				// contact
				// and we should invite to create a contact
				createUri = Uri.fromParts("tel", number, null);
				break;
			}

			case 4: {
				if (cursor != null && cursor.moveToFirst()) {
					long contactId = cursor.getLong(0);
					String lookupKey = cursor.getString(1);
					lookupUri = ContactsContract.Contacts.getLookupUri(
							contactId, lookupKey);
				}
				break;
			}

			default:
				trigger = false;
				break;
			}

		} finally {
			// The cursor is closed on every path, including when reading it throws.
			if (cursor != null) {
				cursor.close();
			}
		}

		// Written even when null, so a failed lookup clears any previous contact.
		quickContactBadge.contactUri = lookupUri;
		quickContactBadge.resetBackground();
		// A found contact wins; the create prompt runs only for tokens 2 and 3 when no contact was
		// found.
		if (trigger && lookupUri != null) {
			quickContactBadge.showContactCard(lookupUri);
		} else if (createUri != null) {
			// Prompt user that they can create a contact
			Intent intent = new Intent(
					"com.android.contacts.action.SHOW_OR_CREATE_CONTACT",
					createUri);
			quickContactBadge.getContext().startActivity(intent);
		}
	}
}
