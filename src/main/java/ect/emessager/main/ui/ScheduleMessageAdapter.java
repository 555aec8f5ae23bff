/*
 * Binds rows of a schedule cursor to ScheduleMessageItem views. newView only inflates
 * schedule_message_item, and bindView wraps the current row in a ScheduleMessageData and passes it
 * to the item's bind.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import ect.emessager.main.R;

public class ScheduleMessageAdapter extends CursorAdapter {

    private SQLiteDatabase database = null;
    private final LayoutInflater inflater;

    public ScheduleMessageAdapter(Context context, Cursor c) {
        super(context, c);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindView(View v, Context context, Cursor cursor) {
        ScheduleMessageItem schedItem = (ScheduleMessageItem) v;
        if (schedItem == null) {
            schedItem = (ScheduleMessageItem) inflater.inflate(
                    R.layout.schedule_message_item, null);
        }
        schedItem.bind(context, new ScheduleMessageData(context, cursor));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflating against the parent without attaching it applies the layout's root params and
        // leaves adding the view to the list.
        return inflater.inflate(R.layout.schedule_message_item, parent, false);
    }
}
