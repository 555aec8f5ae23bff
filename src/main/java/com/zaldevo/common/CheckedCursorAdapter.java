/*
 * Cursor adapter for a multi-choice dialog list backed by query results. The labelColumn value
 * supplies each row's text, and the checkedColumn value, read as an int, decides whether the list
 * view marks that row checked.
 */
package com.zaldevo.common;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;

import ect.emessager.main.R;

class CheckedCursorAdapter extends CursorAdapter {
	private final int valueIndex;
	private final int labelIndex;
	final DialogParams owner;
	private final AlertController.RecycleListView listView;


	CheckedCursorAdapter(DialogParams dialogParams, Context context, Cursor cursor,
			boolean autoRequery, AlertController.RecycleListView listView) {
		super(context, cursor, autoRequery);
		this.owner = dialogParams;
		this.listView = listView;
		final Cursor c = getCursor();
		// Column indexes are resolved once here. getColumnIndexOrThrow throws
		// IllegalArgumentException if either column name from DialogParams is missing, so both
		// must be set before construction.
		labelIndex = c.getColumnIndexOrThrow(dialogParams.labelColumn);
		valueIndex = c.getColumnIndexOrThrow(dialogParams.checkedColumn);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final CheckedTextView text = (CheckedTextView) view
				.findViewById(R.id.text1);
		text.setText(cursor.getString(labelIndex));
		// Unlike the array adapter, this also unchecks rows; only a value of exactly 1 counts as
		// checked.
		this.listView.setItemChecked(cursor.getPosition(),
				cursor.getInt(valueIndex) == 1);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return owner.inflater.inflate(
				android.R.layout.select_dialog_multichoice, parent, false);
	}
}
