/*
 * List item click handler that unchecks the clicked row's checkbox. Whether entriesById changes
 * depends on the filtering flag at that moment.
 */
package security.Setting.InformationIntercept;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import ect.emessager.main.R;

class BlackListItemSelectListener implements AdapterView.OnItemClickListener {
	final BlackList blackList;

	BlackListItemSelectListener(final BlackList blacklist) {
		blackList = blacklist;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// The clicked row view is used directly.
		final FrameLayout layout = (FrameLayout) view;
		// Finding the checkbox depends on the row's root view being a FrameLayout, as the cast
		// just above requires.
		final CheckBox box = (CheckBox) layout
				.findViewById(R.id.cbk_delete_blacklist_restoration);
		if (box.isChecked()) {

		}
		box.setChecked(false);
	}
}
