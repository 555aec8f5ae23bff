/*
 * Keeps the picker's selection map, keyed by row position, in step with one row's checkbox.
 * suppressChange lets only the first checked-change after a touch or row click update the map, so
 * programmatic setChecked calls leave the selection alone.
 */
package security.Setting.backup;

import android.widget.CompoundButton;

class CheckedChangeListener implements
	android.widget.CompoundButton.OnCheckedChangeListener {
	final ContactAdapter adapter;
private final int position;
	CheckedChangeListener(ContactAdapter contactadapter, int rowPosition) {
		super();
		adapter = contactadapter;
		position = rowPosition;
	}

	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		if (flag && !adapter.suppressChange) {
			adapter.suppressChange = true;
			adapter.picker.selectedContacts.put(position, (String) adapter.getItem(position));
		} else if(!flag && !adapter.suppressChange){
			adapter.suppressChange = true;
			if (adapter.picker.selectedContacts.containsKey(position)){
				adapter.picker.selectedContacts.remove(position);
			}
		}
       System.out.println("has_contact:::"+adapter.picker.selectedContacts.size());
	}
}
