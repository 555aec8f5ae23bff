/*
 * Shows the numbers passed in the starting Intent as a Parcelable list under EXTRA_STREAM. Each
 * row binds the shownum key. OK and cancel buttons and an item-click listener are each given this
 * activity.
 */
package com.ixvafen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Button;
import android.widget.ListView;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectNumberEditActivity extends ECTActivity {

    static ArrayList<Map<String, Object>> numberEntries;
    /**
     * Holds the list from the latest onCreate; being static, it outlives the activity instance.
     */
    static ArrayList<? extends Parcelable> intentNumbers;
	private Button cancelButton;
	private Button okButton;
	ListView numberList;
	int selectedPosition = -1;


	private void initViews() {
		numberList = (ListView)findViewById(R.id.phonenumberlist);
		cancelButton = (Button) findViewById(R.id.canclenumbutton);
		SelectCancelListener cancelListener = new SelectCancelListener(this);
		cancelButton.setOnClickListener(cancelListener);
        okButton = (Button) findViewById(R.id.getnumbutton);
        okButton.setOnClickListener(new SelectOkListener(this));
		// The raw List cast hands the Parcelable list to the adapter unchecked; element types are
		// only checked when the adapter reads them.
		SelectNumberAdapter adapter = new SelectNumberAdapter(this,
				(List) intentNumbers,
				R.layout.edit_contact_list_item,
				new String[] { "shownum" },
				new int[] { R.id.name });
		numberList.setAdapter(adapter);
		numberList.setOnItemClickListener(new SelectItemListener(this));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.numberlistview);
		Intent i = getIntent();
		// initViews must follow this read because it passes intentNumbers to the adapter.
		intentNumbers = i.getParcelableArrayListExtra(
				Intent.EXTRA_STREAM);
        initViews();
	}
}
