/*
 * Adapts a list of BackNameItem rows to the blacklist view. Each row inflates backnamelistitem and
 * fills its name and number texts. setItems swaps the whole list and tells the view to redraw.
 */
package security.Setting.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ect.emessager.main.R;

import java.util.ArrayList;

/**
 * Rows of the blacklist screen: name and number of each blocked contact.
 */
public class BackNameListAdapter extends BaseAdapter {

    final BackNameListActivity activity;

    private LayoutInflater inflater;

    /**
     * The caller's list is held by reference, so later changes to it show on the next
     * notifyDataSetChanged.
     */
    private ArrayList<BackNameItem> items;

    public BackNameListAdapter(BackNameListActivity activity, Context context,
            ArrayList<BackNameItem> backNameItems) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        setItems(backNameItems);
    }

    /**
     * Shows the given rows (none when null).
     */
    public void setItems(ArrayList<BackNameItem> backNameItems) {
        // A null list becomes an empty one, so getCount and getView never meet null.
        items = backNameItems != null ? backNameItems : new ArrayList<BackNameItem>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the row position, so it changes when rows are added, removed or replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled row is reused as is and only its two texts are overwritten. A new row is
        // inflated with no parent.
        if (v == null) {
            v = inflater.inflate(R.layout.backnamelistitem, null);
        }
        BackNameItem item = items.get(position);
        ((TextView) v.findViewById(R.id.back_name_list_item_name)).setText(item.getName());
        ((TextView) v.findViewById(R.id.back_name_list_item_number)).setText(item.getNumber());
        return v;
    }
}
