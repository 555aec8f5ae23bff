/*
 * onCreate picks the store from the intent action and, for an edit, fills the form and remembers
 * contactId, rawContactId and phoneId; onClick validates the form and hands it to saveContact or
 * saveSecureContact. Those ids carry state from loading to saving: contactId below zero means
 * insert, and phoneId below zero means a new phone row.
 */
package com.ixvafen.contact;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixvafen.ContactDao;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;

import java.util.ArrayList;

/**
 * Creates or edits a contact with a name and one phone number. Four ways in: the action INSERT
 * (or none; the extra "phone" fills the number) adds a system contact, ect.intent.action.
 * INSERT_SECURE a private one in ContactDao's store; EDIT with content://com.android.contacts/
 * contacts/ID edits a system contact, ect.intent.action.EDIT_SECURE with
 * content://ect.secure.contacts/contacts/ID a private one. Saving a system contact sets the pref
 * isContactModified, on which ContactControl reloads its lists; the private store tells its own
 * listeners.
 */
public class ContactEditActivity extends ECTActivity implements View.OnClickListener {
	private EditText nameEdit;
	private EditText numberEdit;
	private boolean secure;
	/** The contact being edited, -1 for a new one. */
	private long contactId = -1;
	/** The system contact's raw contact. */
	private long rawContactId = -1;
	/** The data row (system) or phone row (private) of the number, -1 when it has none. */
	private long phoneId = -1;

	/**
	 * The layout must be set before the findViewById calls, and secure before the load branch
	 * reads it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_edit);
		nameEdit = (EditText) findViewById(R.id.name);
		numberEdit = (EditText) findViewById(R.id.number);
		findViewById(R.id.btn_contact_ok).setOnClickListener(this);
		findViewById(R.id.btn_contact_cancle).setOnClickListener(this);
		String action = getIntent().getAction();
		secure = "ect.intent.action.INSERT_SECURE".equals(action) || "ect.intent.action.EDIT_SECURE".equals(action);
		Uri data = getIntent().getData();
		// A data URI with any other action, such as INSERT, is ignored and the form starts from
		// the "phone" extra or empty.
		if (data != null && ("ect.intent.action.EDIT_SECURE".equals(action) || "android.intent.action.EDIT".equals(action))) {
			contactId = Long.parseLong(data.getLastPathSegment());
			if (secure) {
				loadSecureContact();
			} else {
				loadContact();
			}
		} else if (getIntent().getStringExtra("phone") != null) {
			numberEdit.setText(getIntent().getStringExtra("phone"));
		}
	}

	/**
	 * Fills the ids saveContact needs from three provider queries: the contact's first raw
	 * contact, its display name and its first phone row; a missing row leaves the id at -1 or the
	 * box empty.
	 */
	private void loadContact() {
		String[] id = { String.valueOf(contactId) };
		Cursor c = getContentResolver().query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID },
				RawContacts.CONTACT_ID + " = ?", id, null);
		if (c != null) {
			if (c.moveToFirst()) {
				rawContactId = c.getLong(0);
			}
			c.close();
		}
		c = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts.DISPLAY_NAME }, ContactsContract.Contacts._ID + " = ?", id, null);
		if (c != null) {
			if (c.moveToFirst()) {
				nameEdit.setText(c.getString(0));
			}
			c.close();
		}
		c = getContentResolver().query(Phone.CONTENT_URI, new String[] { Phone._ID, Phone.NUMBER },
				Phone.CONTACT_ID + " = ?", id, null);
		if (c != null) {
			// With several numbers only the first returned row is shown, and that row is the one
			// later overwritten.
			if (c.moveToFirst()) {
				phoneId = c.getLong(0);
				numberEdit.setText(c.getString(1));
			}
			c.close();
		}
	}

	/**
	 * Reads the private contact's name and its lowest-id phone row, since the phone query orders
	 * by _id.
	 */
	private void loadSecureContact() {
		SQLiteDatabase db = ContactDao.getDatabase(this);
		String[] id = { String.valueOf(contactId) };
		Cursor c = db.query("contact", new String[] { "contact_name" }, "_id = ?", id, null, null, null);
		if (c.moveToFirst()) {
			nameEdit.setText(ContactDao.formatNumber(c.getString(0)));
		}
		c.close();
		c = db.query("phone", new String[] { "_id", "phone_text" }, "contact_id = ?", id, null, null, "_id");
		if (c.moveToFirst()) {
			phoneId = c.getLong(0);
			numberEdit.setText(c.getString(1));
		}
		c.close();
	}

	/**
	 * Cancel finishes with no result; ok trims both fields, refuses an empty number with a toast
	 * and stays open, and uses the number as the name when the name is blank, so a name of spaces
	 * with number 555 saves the name 555.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.btn_contact_cancle) {
			finish();
			return;
		}
		String name = nameEdit.getText().toString().trim();
		String number = numberEdit.getText().toString().trim();
		if (number.length() == 0) {
			Toast.makeText(this, R.string.phone_number_can_not_none, Toast.LENGTH_SHORT).show();
			return;
		}
		if (name.length() == 0) {
			name = number;
		}
		if (secure) {
			saveSecureContact(name, number);
			ContactDao.reloadContacts(this);
		} else {
			try {
				saveContact(name, number);
			} catch (Exception e) {
				Toast.makeText(this, R.string.status_failed, Toast.LENGTH_SHORT).show();
				return;
			}
			PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("isContactModified", true).commit();
		}
		setResult(Activity.RESULT_OK);
		finish();
	}

	private void saveContact(String name, String number) throws Exception {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		if (contactId < 0) {
			// Null account type and name make a raw contact not tied to any account.
			ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
					.withValue(RawContacts.ACCOUNT_TYPE, null).withValue(RawContacts.ACCOUNT_NAME, null).build());
			// The back reference to operation 0 fills RAW_CONTACT_ID with the id that the first
			// insert of this batch returns, so the name and phone rows attach to the new raw
			// contact.
			ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
					.withValue(StructuredName.DISPLAY_NAME, name).build());
			ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, number)
					.withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
		} else {
			// The selection targets the StructuredName row of the raw contact found in
			// loadContact; with rawContactId still -1 it matches no row.
			ops.add(ContentProviderOperation.newUpdate(Data.CONTENT_URI)
					.withSelection(Data.RAW_CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?",
							new String[] { String.valueOf(rawContactId), StructuredName.CONTENT_ITEM_TYPE })
					.withValue(StructuredName.DISPLAY_NAME, name).build());
			if (phoneId >= 0) {
				ops.add(ContentProviderOperation.newUpdate(Data.CONTENT_URI)
						.withSelection(Data._ID + " = ?", new String[] { String.valueOf(phoneId) })
						.withValue(Phone.NUMBER, number).build());
			} else {
				ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValue(Data.RAW_CONTACT_ID, rawContactId)
						.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, number)
						.withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
			}
		}
		getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
	}

	/**
	 * The contact row is written first because a new phone row needs its id in contact_id.
	 */
	private void saveSecureContact(String name, String number) {
		SQLiteDatabase db = ContactDao.getDatabase(this);
		ContentValues contact = new ContentValues();
		contact.put("contact_name", ContactDao.formatDisplayName(this, name));
		ContentValues phone = new ContentValues();
		phone.put("phone_text", number);
		if (contactId < 0) {
			contact.put("contact_type", 0);
			// insert returns the new row id, or -1 on failure, and that value becomes the phone
			// row's contact_id.
			contactId = db.insert("contact", "contact_name", contact);
		} else {
			db.update("contact", contact, "_id = ?", new String[] { String.valueOf(contactId) });
		}
		// phoneId is -1 both for a new contact and for an edited one without a phone row, so both
		// get a new phone row.
		if (phoneId >= 0) {
			db.update("phone", phone, "_id = ?", new String[] { String.valueOf(phoneId) });
		} else {
			phone.put("contact_id", contactId);
			phone.put("phone_type", Phone.TYPE_MOBILE);
			phone.put("phone_default", 0);
			db.insert("phone", "phone_text", phone);
		}
	}
}
