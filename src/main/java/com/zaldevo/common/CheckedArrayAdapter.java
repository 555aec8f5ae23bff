/*
 * Array adapter for a multi-choice dialog list: each row is inflated from the multichoice layout,
 * labelled from the shared DialogParams items, and its initial check state pushed into the list
 * view from checkedItems.
 */
package com.zaldevo.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ect.emessager.main.R;

class CheckedArrayAdapter extends ArrayAdapter<CharSequence> {

    final DialogParams owner;
    private final AlertController.RecycleListView listView;

    CheckedArrayAdapter(DialogParams  dialogParams,
            Context context, int resource, int textViewResourceId,
            CharSequence[] objects, AlertController.RecycleListView listView) {
        super(context, resource, textViewResourceId, objects);
        this.owner = dialogParams;
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a new row is inflated on every call.
        View v = owner.inflater.inflate(
                R.layout.select_dialog_multichoice, null);

        TextView tv = (TextView)v.findViewById(R.id.text1);
        tv.setText(owner.items[position]);
        // Only sets checks to true; an item that is false in checkedItems is left as the list view
        // already has it.
        if (owner.checkedItems != null && owner.checkedItems[position]) {
            this.listView.setItemChecked(position, true);
        }
        return v;
    }
}
