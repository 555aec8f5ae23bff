/*
 * Row click handler that clears filtering so the toggle is recorded, then flips the row's
 * checkbox, which fires BlackListCheckedListener.
 */
package security.Setting.InformationIntercept;

import android.view.View;
import android.widget.CheckBox;

import ect.emessager.main.R;

class BlackListItemClickListener implements View.OnClickListener {
	final BlackListAdapter adapter;

	BlackListItemClickListener(final BlackListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(final View v) {
		adapter.blackList.filtering = false;
		final CheckBox cb = (CheckBox) v.findViewById(R.id.cbk_delete_blacklist_restoration);
		cb.setChecked(!cb.isChecked());
	}
}
