package com.ixvafen;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;

/**
 * The rows of PhoneNumberList: the number, and the check of the rows the user picked.
 */
class PhoneNumberAdapter extends SimpleCursorAdapter {
	final PhoneNumberList list;

	PhoneNumberAdapter(PhoneNumberList list, Context context, int layout, Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to);
		this.list = list;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
		((PhoneNumberListItem) view).choiceBox.setChecked(list.selectedIds.contains(cursor.getPosition()));
	}
}
