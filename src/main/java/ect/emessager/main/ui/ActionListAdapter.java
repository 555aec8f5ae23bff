package ect.emessager.main.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A dialog list of ActionItems, each row its label with the icon on the left.
 */
public class ActionListAdapter extends ArrayAdapter<ActionItem> {

	public ActionListAdapter(Context context, List<ActionItem> items) {
		super(context, android.R.layout.select_dialog_item, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		ActionItem item = getItem(position);
		view.setText(item.getName());
		view.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
		return view;
	}
}
