/*
 * A preference whose dialog lists saved common phrases from the common_phrases table and offers
 * add, edit and delete. onPrepareDialogBuilder loads the rows into an ArrayAdapter shown in a
 * single-choice list and wires the three buttons and the list to listener classes given this
 * instance. showPhraseDialog and showDeleteDialog open smaller dialogs, while addPhrase,
 * replacePhrase and removePhrase change only the in-memory adapter. saveToDatabase writes the
 * adapter back to the table, so edits persist only once it runs.
 */
package com.zaldevo.common;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import ect.emessager.main.R;
import ect.emessager.main.data.CommonPhrasesDbHelper;

import java.util.ArrayList;

/**
 * The dialog preference
 */
public class CustormDialogPreference extends DialogPreference {

	ListView phraseList;

	ArrayAdapter<String> phraseAdapter;

	private SQLiteDatabase database = null;

	private Context context;

	Button addButton;

	Button editButton;

	Button deleteButton;

	/**
	 * Constructor of CustormDialogPreference.
	 * 
	 * @param context
	 * @param attrs
	 */
	public CustormDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Save the modification to the database.
	 */
	final void saveToDatabase() {
		// Every row is deleted and then each adapter item is inserted in list order, so duplicates
		// are kept. The adapter must exist, so this only works after onPrepareDialogBuilder; the
		// finally block closes the database even if an insert throws.
		CommonPhrasesDbHelper instance = new CommonPhrasesDbHelper(context, CommonPhrasesDbHelper.DATABASE_NAME);
		database = instance.getWritableDatabase();
		try {
			database.delete("common_phrases", null, null);
			for (int i = 0; i < phraseAdapter.getCount(); i++) {
				ContentValues values = new ContentValues();
				String content = phraseAdapter.getItem(i);
				values.put("content", content);
				database.insert("common_phrases", null, values);
			}
		} finally {
			database.close();
			instance.close();
		}
	}

	/**
	 * Show the common phrase dialog.
	 * 
	 * @param flag
	 *            type of the operator.
	 * @param value
	 *             The value of the string that will be edited.
	 */
	final void showPhraseDialog(int flag, String value) {
		Context context = getContext();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.edit_text_dlg, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);
		builder.setNegativeButton(R.string.cancel, null);
		// Flag 0 opens an empty add dialog and flag 1 opens an edit dialog prefilled with value;
		// any other flag gives a dialog with no title and only the cancel button.
		switch (flag) {
		case 0:
			builder.setTitle(R.string.add);
			builder.setPositiveButton(R.string.ok, new PreferenceEditOkListener(this, view));
			break;
		case 1:
			builder.setTitle(R.string.edit);
			((TextView) view.findViewById(R.id.edit_text)).setText(value);
			builder.setPositiveButton(R.string.ok, new PreferenceEditApplyListener(this, view));
			break;
		default:
			break;
		}
		builder.create().show();
	}

	final void showDeleteDialog(String value) {
		CustomDialogBuilder builder = new CustomDialogBuilder(getContext());
		builder.setTitle(R.string.delete).setMessage(value).setNegativeButton(R.string.cancel,
				new PreferenceDismissListener(this));
		// The phrase is both the dialog message and the value handed to the OK listener.
		builder.setPositiveButton(R.string.ok, new PreferenceSetValueListener(this, value)).create().show();
	}

	/**
	 * Load the data from the database.
	 * 
	 * @return an array list containing the phrases from database.
	 */
	private ArrayList<String> loadFromDatabase() {
		final ArrayList<String> data = new ArrayList<String>();
		CommonPhrasesDbHelper instance = new CommonPhrasesDbHelper(context, CommonPhrasesDbHelper.DATABASE_NAME);
		database = instance.getWritableDatabase();
		// Column index 1 of each row is read, so the table's second column must hold the phrase
		// text.
		Cursor cursor = database.rawQuery("select * from common_phrases", null);
		try {
			while (cursor != null && cursor.moveToNext()) {
				String phase = cursor.getString(1);
				data.add(phase);
			}
		} finally {
			cursor.close();
			database.close();
			instance.close();
		}
		return data;
	}

	final void removePhrase(String string) {
		// ArrayAdapter removes only the first item equal to the string, so one duplicate at a time
		// goes away.
		phraseAdapter.remove(string);
	}

	final void addPhrase(String string) {
		phraseAdapter.add(string);
		// The new phrase is appended and becomes the checked item; with 3 phrases listed, index 3
		// is checked.
		phraseList.setItemChecked(phraseList.getCount() - 1, true);
	}

	final void replacePhrase(String string) {
		// Requires a checked item. Its position is read before removal so the new text is inserted
		// back into the same slot.
		int position = phraseList.getCheckedItemPosition();
		phraseAdapter.remove(phraseAdapter.getItem(phraseList.getCheckedItemPosition()));
		phraseAdapter.insert(string, position);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		// The list is reloaded from the database each time the dialog is prepared, so changes that
		// were never saved are gone when it reopens.
		builder.setPositiveButton(R.string.ok, new PreferenceOkListener(this));
		builder.setNegativeButton(R.string.cancel, null);
		builder.setTitle(context.getResources().getString(R.string.add));
		final ArrayList<String> data = loadFromDatabase();
		phraseAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, data);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.common_phrases, null);
		phraseList = (ListView) view.findViewById(R.id.common_phrases_list);
		phraseList.setAdapter(phraseAdapter);
		builder.setView(view);
		addButton = (Button) view.findViewById(R.id.commonPhrases_add);
		// Each of the three buttons gets its own listener instance bound to this preference.
		addButton.setOnClickListener(new PreferenceButtonClickListener(this));

		editButton = (Button) view.findViewById(R.id.commonPhrases_edit);
		editButton.setOnClickListener(new PreferenceButtonClickListener(this));

		deleteButton = (Button) view.findViewById(R.id.commonPhrases_delete);
		deleteButton.setOnClickListener(new PreferenceButtonClickListener(this));

		phraseList.setOnItemClickListener(new PreferenceItemClickListener(this));
	}
}
