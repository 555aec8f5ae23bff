/*
 * Binds the BlackList's visibleEntries to rows that show each entry's account name with its id in
 * parentheses, plus a selection checkbox. The selection lives in entriesById, keyed by row
 * position. The checked, touch and row-click listeners share the filtering flag, so only toggles
 * the user starts change that selection.
 */
package security.Setting.InformationIntercept;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import ect.emessager.main.R;

class BlackListAdapter extends BaseAdapter {
	final BlackList blackList;

	BlackListAdapter(final BlackList blacklist) {
		blackList = blacklist;
		inflater = LayoutInflater.from(blacklist.context);
	}

	LayoutInflater inflater;
	/**
	 * Reassigned on every getView call, so it only refers to the row bound most recently.
	 */
	BlackListViewHolder holder;

	@Override
	public int getCount() {
		return blackList.visibleEntries.size();
	}

	@Override
	public Object getItem(final int position) {
		return blackList.visibleEntries.get(position);
	}

	@Override
	public long getItemId(final int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		// A fresh row has its checkbox and label looked up once and stored as its tag; a recycled
		// row gets them back from the tag.
		if (convertView == null) {
			holder = new BlackListViewHolder(blackList);
			convertView = inflater.inflate(R.layout.private_interceptblacklist,
					null);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.cbk_delete_blacklist_restoration);
			holder.text = (TextView) convertView
					.findViewById(R.id.tv_intercept_blacklist);
			convertView.setTag(holder);
		} else {
			holder = (BlackListViewHolder) convertView.getTag();
			holder.checkBox.setOnCheckedChangeListener(null);
			// A recycled row still carries the old row's checked state. It is set from entriesById
			// here, with the old listener detached so it records nothing.
			if (!blackList.entriesById.isEmpty()) {
				if (blackList.entriesById.containsKey(position)) {
					if (!holder.checkBox.isChecked()) {
						holder.checkBox.setChecked(true);
					}
				} else if (!blackList.entriesById.containsKey(position)
						&& holder.checkBox.isChecked()) {
					holder.checkBox.setChecked(false);
				}
			} else if (blackList.entriesById.isEmpty()
					&& holder.checkBox.isChecked()) {
				holder.checkBox.setChecked(false);
			}
		}
		// New listeners are attached on every bind because the position they capture changes when
		// a row is reused.
		convertView.setOnClickListener(new BlackListItemClickListener(this));
		holder.text.setText(blackList.visibleEntries.get(position).getAccountName()
				+ "(" + blackList.visibleEntries.get(position).getAccountId()
				+ ")");

		holder.checkBox.setOnTouchListener(new BlackListItemTouchListener(this));

		// Attached last, after the checked state is restored, so restoring state above never
		// reaches entriesById.
		holder.checkBox
				.setOnCheckedChangeListener(new BlackListCheckedListener(this, position));

		return convertView;
	}
}
