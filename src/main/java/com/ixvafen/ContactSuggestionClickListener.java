package com.ixvafen;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

/**
 * A contact chosen among SmsHack's suggestions opens the list of its numbers; it answers 110
 * with the picked ones under "phonelist".
 */
class ContactSuggestionClickListener implements AdapterView.OnItemClickListener {
	final SmsHack activity;

	ContactSuggestionClickListener(SmsHack activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Cursor cursor = (Cursor) parent.getItemAtPosition(position);
		PhoneNumberList.setContactId(cursor.getString(cursor.getColumnIndex("_id")));
		PhoneNumberList.setListType(0);
		Intent intent = new Intent();
		intent.setClass(activity, PhoneNumberList.class);
		activity.startActivityForResult(intent, 110);
	}
}
