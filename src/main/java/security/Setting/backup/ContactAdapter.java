/*
 * Backs the contact list with one checkbox row per "name#number" string and recycles rows through
 * a ContactViewHolder kept in the view's tag. Each getView call attaches fresh click, touch and
 * checked-change listeners bound to the current position, so picks are recorded against the row
 * now shown.
 */
package security.Setting.backup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import ect.emessager.main.R;

import java.util.ArrayList;

class ContactAdapter extends BaseAdapter{
	final ContactPicker picker;
	/**
	 * Cleared by the touch and row-click listeners and set by the first checked-change that
	 * follows, so later programmatic changes are ignored.
	 */
	boolean suppressChange;
	ArrayList<String> items;
	ContactViewHolder holder;
	LayoutInflater inflater;
	public ContactAdapter(ContactPicker contactPicker, ArrayList items){
		super();
		this.picker = contactPicker;
		this.inflater = LayoutInflater.from(contactPicker.context);
		this.suppressChange = false;
		this.items = items;
	}
	public int getCount() {
		return items.size();
	}
	public Object getItem(int position) {
		return items.get(position);
	}
	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View rowview, ViewGroup parent) {
		if(null == rowview){
			holder = new ContactViewHolder(picker);
			rowview = inflater.inflate(R.layout.private_blacklistcontact, null);
			holder.checkBox = (CheckBox) rowview.findViewById(R.id.cbk_contact);
			holder.nameText = (TextView) rowview.findViewById(R.id.txt_name_phonenumber);
			rowview.setTag(holder);
		} else{
			holder = (ContactViewHolder) rowview.getTag();
			// Sync the recycled row's checkbox with the current selection.
			if(!picker.selectedContacts.isEmpty()){
			if (picker.selectedContacts.containsKey(position)) {
				if (!holder.checkBox.isChecked()){					
					holder.checkBox.setChecked(true);						
				 }
			   } else if (!picker.selectedContacts.containsKey(position)) {
				   if (holder.checkBox.isChecked()){					
					   holder.checkBox.setChecked(false);						   
				   }
			    }				
			} else if (picker.selectedContacts.isEmpty() && holder.checkBox.isChecked()) {
				holder.checkBox.setChecked(false);					
			}				

         }
		 // These listeners are replaced after the sync above, so any setChecked there still fires
		 // the previous position's listener, which acts only if suppressChange is false.
		 rowview.setOnClickListener(new RowClickListener(this));
		 // Turns "Name#123" into "Name(123)": every # becomes ( and one ) is appended.
		 holder.nameText.setText((getItem(position).toString().replace("#", "(")+")"));
		 holder.checkBox.setOnTouchListener(new RowTouchListener(this));
		 holder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this,
				                                    position));
		return rowview;
	}	
}
