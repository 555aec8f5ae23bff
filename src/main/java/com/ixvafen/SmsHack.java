/*
 * Has a contact auto-complete field and a phone number field. initViews loads every contact's id,
 * name and has-phone flag into a cursor adapter for the auto-complete, and wires the select button
 * and suggestion clicks. Numbers returned by picker screens are written back as comma-terminated
 * text: a 111 result (totalnum) fills the phone field and a 110 result (phonelist) fills the
 * contact field. The contact cursor is kept so onDestroy can close it.
 */
package com.ixvafen;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;

import java.util.ArrayList;

public class SmsHack extends ECTActivity {

	AutoCompleteTextView contactInput = null;
	private Button selectButton;
	private EditText phoneNumInput;
	com.util.ContactCursorAdapter contactAdapter = null;
	private Cursor contactCursor = null;
	/**
	 * Columns the cursor adapter receives from the Contacts provider; a CursorAdapter needs the
	 * _id column.
	 */
	public static final String[] CONTACT_PROJECTION = {
			"_id",
			"display_name",
			"has_phone_number",
	};

	private void initViews() {
		selectButton = (Button) findViewById(R.id.selcontact);
		phoneNumInput = (EditText) findViewById(R.id.PhoneNum);
		contactInput = (AutoCompleteTextView) findViewById(R.id.contactAutoCompleteText);
		loadContacts(this);
		View.OnClickListener selectContactListener = new SelectContactClickListener(this);
		selectButton.setOnClickListener(selectContactListener);
	}
	
	private void loadContacts(Context context) {
		Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, CONTACT_PROJECTION,
				null, null, null);
		contactCursor = cursor;
		contactAdapter = new com.util.ContactCursorAdapter(this, cursor);
		contactInput.setAdapter(contactAdapter);
		ContactSuggestionClickListener listener = new ContactSuggestionClickListener(this);
		contactInput.setOnItemClickListener(listener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ArrayList<String> numbers = null;
		if (resultCode == 111) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				// For example, [a, b] becomes "a,b," with a trailing comma.
				StringBuffer sb = new StringBuffer();
				numbers = bundle.getStringArrayList("totalnum");
				for (int i = 0; i < numbers.size(); i++) {
					sb.append(numbers.get(i));
					sb.append(",");
				}
				phoneNumInput.setText(sb);
			}
		} else if (resultCode == 110) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				numbers = bundle.getStringArrayList("phonelist");
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < numbers.size(); i++) {
					sb.append(numbers.get(i));
					sb.append(",");
				}
				contactInput.setText(sb);
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// The isClosed check lets onDestroy skip a cursor that is already closed.
		if (contactCursor != null && !contactCursor.isClosed()) {
			contactCursor.close();
		}
		super.onDestroy();
	}
}
