/*
 * Backs a multi-choice dialog list with a cursor. Each row is inflated from the platform
 * multi-choice item layout and bound to a label column and a checked column, both named in
 * AlertParams. Checked state is not kept on the row view; each bind pushes it into the owning list
 * view.
 */
package ect.emessager.main.shareui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;

import ect.emessager.common.ViewIds;

class ChoiceCursorAdapter extends CursorAdapter {
    final AlertParams builder;
    private final int checkedColumn;
    private final AlertController$RecycleListView listView;
    private final int nameColumn;

    ChoiceCursorAdapter(AlertParams params, Context context, Cursor cursor,
            boolean isSingle, AlertController$RecycleListView listview) {
        super(context, cursor, isSingle);
        this.builder = params;
        this.listView = listview;
        Cursor localCursor = getCursor();
        // Column indexes are looked up once here, and getColumnIndexOrThrow throws
        // IllegalArgumentException if either named column is missing, so the cursor must contain
        // both.
        this.nameColumn = localCursor
                .getColumnIndexOrThrow(params.labelColumn);
        this.checkedColumn = localCursor
                .getColumnIndexOrThrow(params.secondaryColumn);
    }

    @Override
    public void bindView(View view, Context context, Cursor cur) {
        CheckedTextView ctView = (CheckedTextView) view.findViewById(ViewIds.multiChoiceText);
        ctView.setText(cur.getString(this.nameColumn));
        // A row counts as checked only when the column holds exactly 1: a value of 1 checks it,
        // while 0 or 2 leave it unchecked.
        this.listView.setItemChecked(cur.getPosition(),
                (cur.getInt(this.checkedColumn) == 1));
    }

    @Override
    public View newView(Context context, Cursor cur, ViewGroup parent) {
        return this.builder.inflater.inflate(
                android.R.layout.select_dialog_multichoice, parent, false);
    }
}
