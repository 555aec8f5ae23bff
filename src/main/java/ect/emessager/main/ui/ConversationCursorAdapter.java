/*
 * Adapts a cursor of conversation rows to list items. newView inflates the item layout. bindView
 * builds a record from the current row, using the mode fixed at construction, and gives the item a
 * header wrapped around that record.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import ect.emessager.main.R;
import ect.emessager.main.data.AlarmScheduler;

public class ConversationCursorAdapter extends CursorAdapter {
	private final LayoutInflater inflater;
	private Context context;
	private int mode;
	
	public ConversationCursorAdapter(Context context, Cursor c, boolean autoRequery,int mode) {
		super(context, c, autoRequery);
		this.context=context;
		inflater = LayoutInflater.from(context);
		this.mode=mode;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Views of any other type are left unbound.
		if (view instanceof ConversationListItem) {
			try {
				ConversationListItem item=(ConversationListItem) view;
				AlarmScheduler alarmScheduler = AlarmScheduler.fromCursor(context, cursor,mode);
				// When a row yields no record, the item keeps whatever it showed before, which for
				// a recycled view is its earlier content.
				if(alarmScheduler != null){
					item.bind(context, new ConversationHeader(context, alarmScheduler));
				}	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// attachToRoot is false because the list adds the view itself; parent only supplies the
		// layout params.
		return inflater.inflate(R.layout.conversation_list_item, parent, false);
	}
}
