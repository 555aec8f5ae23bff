/*
 * Supplies rows for a multi-choice dialog list. Each getView call inflates a new multi-choice row
 * and fills its text from the builder's items by position. If the builder's checkedItems flag for
 * that position is set, it marks the row checked in the owning list.
 */
package ect.emessager.main.shareui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ect.emessager.common.LayoutIds;
import ect.emessager.common.ViewIds;

class ChoiceArrayAdapter extends ArrayAdapter<CharSequence> {
    final AlertParams builder;
    private final AlertController$RecycleListView listView;

    ChoiceArrayAdapter(AlertParams builder, Context context, int resource, 
            int textViewResourceId, CharSequence[] objects, AlertController$RecycleListView view) {
        super(context, resource, textViewResourceId, objects);
        this.builder = builder;
        listView = view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = builder.inflater.inflate(LayoutIds.selectDialogMultichoice, null);

        TextView textView = (TextView) view.findViewById(ViewIds.text1);
        // Text is read from builder.items, the same array createListView passes to the superclass.
        // A null checkedItems leaves every row unchecked.
        textView.setText(builder.items[position]);
        if (builder.checkedItems != null && builder.checkedItems[position]) {
            listView.setItemChecked(position, true);
        }
        return view;
    }
}
