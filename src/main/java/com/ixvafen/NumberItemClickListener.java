package com.ixvafen;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;

/**
 * Picks or drops the tapped number of PhoneNumberList. Black list rows (list type 2) hold the
 * number in "phone_text", provider rows in Phone.NUMBER.
 */
class NumberItemClickListener implements AdapterView.OnItemClickListener {
	final PhoneNumberList list;

	NumberItemClickListener(PhoneNumberList list) {
		this.list = list;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Cursor cursor = (Cursor) parent.getItemAtPosition(position);
		String number = cursor.getString(cursor.getColumnIndex(PhoneNumberList.listType == 2 ? "phone_text"
				: ContactsContract.CommonDataKinds.Phone.NUMBER));
		if (list.selectedIds.remove(Integer.valueOf(position))) {
			list.numbers.remove(number);
		} else {
			list.selectedIds.add(position);
			list.numbers.add(number);
		}
		((PhoneNumberListItem) view).choiceBox.setChecked(list.selectedIds.contains(position));
	}
}
