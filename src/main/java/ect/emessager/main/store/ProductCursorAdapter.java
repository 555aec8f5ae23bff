/*
 * Shows cursor rows as list items with three text fields each. newView inflates the item layout,
 * looks up its three TextViews once and keeps them in a PriceViewHolder stored as the view's tag.
 * bindView reads that tag back and fills the fields from the current row's "upr2", "upr3" and
 * "upr5" columns, so it relies on views made by newView.
 */
package ect.emessager.main.store;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import ect.emessager.common.LayoutIds2;
import ect.emessager.common.ViewIds;

public class ProductCursorAdapter extends CursorAdapter {

	private Context context;

	private LayoutInflater inflater;

	public ProductCursorAdapter(Context context, Cursor c) {
		super(context, c);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	private void setViewText(View v, String text) {
		((TextView) v).setText(text);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The holder kept in the tag lets a recycled view be refilled without searching its view
		// tree again.
		PriceViewHolder holder = (PriceViewHolder) view.getTag();
		setViewText(holder.firstText, cursor.getString(cursor.getColumnIndex("upr2")));
		setViewText(holder.secondText, cursor.getString(cursor.getColumnIndex("upr3")));
		setViewText(holder.thirdText, cursor.getString(cursor.getColumnIndex("upr5")));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = inflater.inflate(LayoutIds2.product_item, parent, false);
		PriceViewHolder holder = new PriceViewHolder();
		holder.firstText = (TextView) view.findViewById(ViewIds.product_first_text);
		holder.secondText = (TextView) view.findViewById(ViewIds.product_second_text);
		holder.thirdText = (TextView) view.findViewById(ViewIds.product_third_text);
		view.setTag(holder);
		return view;
	}

}
