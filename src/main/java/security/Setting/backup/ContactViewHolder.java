/*
 * Holds one row's checkbox and name label so that recycled rows skip findViewById.
 */
package security.Setting.backup;

import android.widget.CheckBox;
import android.widget.TextView;

class ContactViewHolder {
	final ContactPicker picker;
	public CheckBox checkBox;
	public TextView nameText;

	ContactViewHolder(ContactPicker contactPicker) {
		picker = contactPicker;
	}
}
