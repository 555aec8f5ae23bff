/*
 * Shows the strings from the default_reject_rule array resource as a single-choice list; the
 * chosen item is neither read nor stored in this class.
 */
package ect.emessager.main.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import ect.emessager.main.R;

import security.Setting.Activity.ECTListActivity;

public class DefaultRejectRule extends ECTListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String[] rule = this.getResources().getStringArray(R.array.default_reject_rule);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(DefaultRejectRule.this,
				android.R.layout.simple_list_item_single_choice, rule);
		adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);

		this.getListView().setAdapter(adapter);
		// Single choice mode makes tapping an item check it and uncheck any other.
		this.getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}
}
