/*
 * Toggles the row's checkbox when the row itself is clicked, first clearing suppressChange so the
 * resulting checked-change updates the selection map.
 */
package security.Setting.backup;

import android.view.View;
import android.widget.CheckBox;

import ect.emessager.main.R;

class RowClickListener implements android.view.View.OnClickListener {
	final ContactAdapter adapter;

	RowClickListener(ContactAdapter contactadapter) {
		super();
		adapter = contactadapter;
	}

	public void onClick(View view) {
		adapter.suppressChange = false;
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.cbk_contact);
		checkBox.setChecked(!checkBox.isChecked());
	}
}
