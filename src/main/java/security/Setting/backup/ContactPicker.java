/*
 * Loads every phone entry from the contacts provider as a "display name#number" string and shows
 * the entries in a full-size ListView backed by ContactAdapter. The row listeners record picks in
 * selectedContacts, keyed by list position with the item string as value, where callers read the
 * selection.
 */
package security.Setting.backup;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Hashtable;

public class ContactPicker{
	Context context;
	ArrayList<String> contacts = new ArrayList<String>();
	Hashtable<Integer,String> selectedContacts = new Hashtable<Integer,String>();
	public ContactPicker(Context mode){
		this.context = mode;
	}
	/**
	 * Returns one item per phone number, so a contact with several numbers yields several items; a
	 * null name or number shows up as the text "null".
	 */
	private ArrayList<String> loadContacts(){
		ArrayList<String> items = new ArrayList<String>();
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                 new String[]{
			     ContactsContract.CommonDataKinds.Phone.NUMBER ,
			     ContactsContract.CommonDataKinds.Phone.LABEL,
                 ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                 ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                 ContactsContract.CommonDataKinds.Phone.CONTACT_PRESENCE,
                 ContactsContract.CommonDataKinds.Phone.CONTACT_STATUS,
		            }, null, null, null);   
		while (cursor.moveToNext()) {
			 String display = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			 String phoneNo = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			 items.add(display + "#" + phoneNo);
		   
		 }		
		 if (cursor != null) cursor.close();
		 return items;
	}
	
	public ListView createListView() {
		ListView listView = new ListView(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams (
		 ViewGroup.LayoutParams.FILL_PARENT,
		 ViewGroup.LayoutParams.FILL_PARENT);
		 listView.setLayoutParams(params);
		ArrayList<String> items = loadContacts();	
		// Each call reloads the contacts but does not clear selectedContacts, so positions picked
		// in an earlier list stay selected.
		ContactAdapter adapter = new ContactAdapter (this, items);
		listView.setAdapter(adapter);
		return listView;
	}
}
