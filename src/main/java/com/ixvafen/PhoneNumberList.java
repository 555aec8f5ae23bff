/*
 * Lists one contact's phone numbers so the user can pick some. Callers set the static contactId,
 * listType and callback before starting it. onCreate builds a ContactManager and calls
 * loadNumbers, which wires the buttons and fills the list. Numbers come from the system Contacts
 * provider, or from ContactManager's own records when the list type is 2. The cursors stay open
 * while the adapter reads them and are closed in onDestroy.
 */
package com.ixvafen;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.Button;
import android.widget.ListView;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;
import ect.emessager.main.data.ContactManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PhoneNumberList extends ECTActivity {
	ArrayList<Integer> selectedIds;
	ArrayList<String> numbers;
	private Button getNumButton = null;
	private Button cancelButton = null;
	ListView numberList = null;
	Cursor phoneCursor = null;
	private Cursor blackCursor = null;
    private ContactManager contactManager;
	/**
	 * Static, so it must be set before the activity starts. It is the query argument, and for type
	 * 2 it is also parsed as an int.
	 */
	private static String contactId = "";
	private Map<String, Object> extraData;
    String TAG = "PhoneNumberList";
	static int listType;
	static NumberCallback callback;

	public static void setListType(int type) {
		listType = type;
	}
	public static void setCallback(NumberCallback callback2) {
		callback = callback2;
	}
	
	public static void setContactId(String id) {
		contactId = id;
	}
	
	public void loadNumbers() {
		// Selection state is recreated on each call, so calling loadNumbers again drops earlier
		// picks.
		selectedIds = new ArrayList<Integer>();
		numbers = new ArrayList<String>();
		getNumButton = (Button)this.findViewById(R.id.getnumbutton);
		cancelButton = (Button)this.findViewById(R.id.canclenumbutton);
		getNumButton.setOnClickListener(new GetNumClickListener(this));
		cancelButton.setOnClickListener(new CancelNumClickListener(this));
		numberList = (ListView)findViewById(R.id.phonenumberlist);
		// Selects every phone row whose contact id equals contactId. This runs for every list type
		// and is closed in onDestroy either way.
		phoneCursor = getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
				new String[] { contactId }, null);
		PhoneNumberAdapter adapter;
		// list type 2 reads the numbers from the black list
		if (listType == 2) {
			// Integer.parseInt throws NumberFormatException unless contactId holds a decimal
			// integer.
			blackCursor = contactManager.queryContact(Integer.parseInt(contactId));
			adapter = new PhoneNumberAdapter(this,
					this,
					R.layout.phone_number_list_item,
					blackCursor,
					new String[] { "phone_text" },
					new int[] { R.id.number });
		} else {
			adapter = new PhoneNumberAdapter(this,
					this,
					R.layout.phone_number_list_item,
					phoneCursor,
					new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
					new int[] { R.id.number });
		}

		numberList.setAdapter(adapter);
		NumberItemClickListener numberItemClickListener = new NumberItemClickListener(this);
		numberList.setOnItemClickListener(numberItemClickListener);
		NumberKeyListener2 numberKeyListener = new NumberKeyListener2(this);
		numberList.setOnKeyListener(numberKeyListener);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        extraData = new HashMap<String, Object>();
		this.setContentView(R.layout.numberlistview);
		contactManager = new ContactManager();
		loadNumbers();
	}

	@Override
	public void onDestroy() {
		// Each cursor is null-checked, since loadNumbers may not have opened it; both are closed
		// before the base onDestroy.
		if (phoneCursor != null) {
			phoneCursor.close();
		}
		if (blackCursor != null) {
			blackCursor.close();
		}
		super.onDestroy();
	}
}
