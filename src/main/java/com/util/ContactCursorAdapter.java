/*
 * The adapter's filter passes the typed text to runQueryOnBackgroundThread, and the Contacts
 * cursor it returns becomes the adapter's rows. newView inflates a one-line platform dropdown item
 * for each row. bindView fills that item with the display name from convertToString, which also
 * supplies the text put into the field when a suggestion is picked.
 */
package com.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

/**
 * Contact suggestions for an AutoCompleteTextView: rows of the Contacts provider with _id,
 * display_name and has_phone_number, filtered by the typed part of the name.
 */
public class ContactCursorAdapter extends CursorAdapter {
	private static final String[] PROJECTION = { "_id", "display_name", "has_phone_number" };
	private final Context context;

	public ContactCursorAdapter(Context context, Cursor c) {
		super(context, c, 0);
		this.context = context;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view).setText(convertToString(cursor));
	}

	@Override
	public CharSequence convertToString(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex("display_name"));
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		// A null constraint returns every contact, in the provider's default order.
		if (constraint == null) {
			return context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, PROJECTION, null, null, null);
		}
		// The typed text is wrapped in % on both sides, so "an" matches any name containing it,
		// not only names starting with it; the text is passed as a bound argument, not spliced
		// into the SQL.
		return context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, PROJECTION,
				"display_name LIKE ?", new String[] { "%" + constraint + "%" }, null);
	}
}
