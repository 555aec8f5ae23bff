/*
 * Binds each row of the black-list cursor to a ContactListItem view. The row is marked as selected
 * when its record id is in the activity's selectedIds. Selection is therefore rebuilt from that
 * shared list on every bind, so it survives view recycling and requeries.
 */
package com.ixvafen.BlackList;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.ixvafen.ContactInfo;
import com.ixvafen.ContactListItem;

import ect.emessager.main.R;

class BlackListAdapter extends CursorAdapter{

	private Context context;
	LayoutInflater inflater = null;
	final BlackListActivity activity;
	
	public BlackListAdapter(BlackListActivity activity, Context context, Cursor cursor, boolean autoRequery) {
		super(context, cursor, autoRequery);
		this.activity = activity;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public void bindView(View view, Context bindContext, Cursor cursor) {
		ContactListItem listItem;
		// The fallback inflation covers a null view, although CursorAdapter normally hands in a
		// view made by newView or a recycled one.
		if(view == null){
			listItem = (ContactListItem)inflater.inflate(R.layout.contact_list_item, null);
		}else{
			listItem = (ContactListItem)view;
		}
		ContactInfo contact = new ContactInfo(context,cursor);
		// Selection is set in both directions because a recycled view may still carry the previous
		// row's state.
		if(activity.isSelected(contact.getRecordId()))
			contact.setSelected(true);
		else
			contact.setSelected(false);
		listItem.bindContact(context, contact);
		listItem.hideDropList();
	}

	@Override
	public View newView(Context viewContext, Cursor cursor, ViewGroup parent) {
		// Inflating against the parent without attaching lets the ListView apply its layout params
		// to the row.
		View view = inflater.inflate(R.layout.contact_list_item,parent, false); 
		return view;
	}

}
