/*
 * Row click handler that clears checkLocked so the toggle is recorded, then flips the row's
 * checkbox, which fires WhiteListCheckedListener.
 */
package security.Setting.InformationIntercept;

import android.view.View;
import android.widget.CheckBox;

import ect.emessager.main.R;

class WhiteListItemClickListener implements View.OnClickListener {
	final WhiteListAdapter adapter;

	WhiteListItemClickListener(final WhiteListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(final View v) {
		adapter.checkLocked = false;
		final CheckBox cb = (CheckBox) v.findViewById(R.id.cbk_white_restoration);
		cb.setChecked(!cb.isChecked());
	}
}
