/*
 * Feeds one page of function items to a grid. The constructor copies only the slice of the full
 * list that belongs to the requested page into its own list. getView then binds each entry to a
 * recycled or newly inflated grid item view.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ect.emessager.main.R;

import java.util.ArrayList;

public class FunctionGridAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<GridItemData> items;

	public FunctionGridAdapter(Context context, ArrayList<GridItemData> items, int pageIndex) {
		this.context = context;
		this.items = new ArrayList<GridItemData>();
		addPage(items, pageIndex);
	}

	// each page shows up to 8 items
	private void addPage(ArrayList<GridItemData> items, int pageIndex) {
		// Page n covers indices 8n to 8n+7. For example, with 19 items page 2 gets indices 16 to
		// 18, and a page past the end is left empty.
		int startIndex = 8 * pageIndex;
		int endIndex = startIndex + 8;
		for (int i = startIndex; i < items.size(); i++) {
			if (i >= endIndex)
				break;
			this.items.add(items.get(i));
		}
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int i) {
		return this.items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		EctFunctionGridItem item;
		if (convertView == null) {
			item = (EctFunctionGridItem) LayoutInflater.from(context).inflate(R.layout.main_face_button, null);
			convertView = item;
		}
		else {
			item = (EctFunctionGridItem) convertView;
		}
		item.bind(context, this.items.get(i));
		return convertView;
	}
}
