/*
 * Binds the WhiteList's items to rows that show each NameBean's name with a checkbox.
 * selectedItems, keyed by row position, holds the selection. checkLocked decides which checkbox
 * changes are recorded, and the touch and row-click listeners clear it.
 */
package security.Setting.InformationIntercept;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import ect.emessager.main.R;

import security.Setting.data.NameBean;

class WhiteListAdapter extends BaseAdapter {
	final WhiteList whiteList;

	WhiteListAdapter(final WhiteList whitelist) {
		whiteList = whitelist;
		inflater = LayoutInflater.from(whitelist.context);
		// Starts unlocked, so the first toggle is recorded even before any touch.
		checkLocked = false;
	}
	boolean checkLocked;

	LayoutInflater inflater;
	WhiteListViewHolder holder;

	@Override
	public int getCount() {
		return whiteList.items.size();
	}

	@Override
	public Object getItem(final int position) {
		return whiteList.items.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		if (convertView == null) {
			holder = new WhiteListViewHolder(whiteList);
			convertView = inflater.inflate(R.layout.private_interceptwhitelist,
					null);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.cbk_white_restoration);
			holder.text = (TextView) convertView
					.findViewById(R.id.tv_intercept_whiltelist);
			convertView.setTag(holder);
		} else if (convertView != null) {
			holder = (WhiteListViewHolder) convertView.getTag();
			// The previous binding's checked listener is still attached while the state is
			// restored here. It changes selectedItems only when checkLocked is false; otherwise it
			// just updates buttonBar.
			if (!whiteList.selectedItems.isEmpty()) {
				if (whiteList.selectedItems.containsKey(position)) {
					if (!holder.checkBox.isChecked()) {
						holder.checkBox.setChecked(true);
					}
				} else if (!whiteList.selectedItems.containsKey(position)
						&& holder.checkBox.isChecked()) {
					holder.checkBox.setChecked(false);
				}
			} else if (whiteList.selectedItems.isEmpty()
					&& holder.checkBox.isChecked()) {
				holder.checkBox.setChecked(false);
			}
		}
		// New listeners are attached on every bind because the captured position changes when a
		// row is reused.
		convertView.setOnClickListener(new WhiteListItemClickListener(this));
		holder.text.setText(((NameBean) getItem(position)).getName());
		holder.checkBox.setOnTouchListener(new WhiteListItemTouchListener(this));
		holder.checkBox.setOnCheckedChangeListener(new WhiteListCheckedListener(this, position));

		return convertView;
	}
}
