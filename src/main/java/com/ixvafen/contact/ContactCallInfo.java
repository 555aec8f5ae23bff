package com.ixvafen.contact;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import ect.emessager.main.data.ContactInfo;

/**
 * One row of a call log: the system CallLog or one of the app's "calls" tables, which share its
 * columns. A call without a cached name takes the contact's name, or the number.
 */
public class ContactCallInfo {
	private final long id;
	private final String number;
	private String name;
	private final long date;
	private final int type;

	public ContactCallInfo(Context context, Cursor cursor) {
		id = cursor.getLong(cursor.getColumnIndex("_id"));
		number = cursor.getString(cursor.getColumnIndex("number"));
		name = cursor.getString(cursor.getColumnIndex("name"));
		date = cursor.getLong(cursor.getColumnIndex("date"));
		type = cursor.getInt(cursor.getColumnIndex("type"));
		if (TextUtils.isEmpty(name)) {
			name = ContactInfo.get(number, false).getName();
		}
	}

	public long getId() {
		return id;
	}

	public String getNumber() {
		return number;
	}

	public String getName() {
		return name;
	}

	public long getDate() {
		return date;
	}

	public int getType() {
		return type;
	}
}
