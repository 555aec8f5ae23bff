package com.ixvafen;

import android.view.View;
import android.widget.AdapterView;

import ect.emessager.main.R;

/**
 * A tap on a call row opens or closes its action row, as a tap on its middle part does.
 */
class CallRecordItemClickListener implements AdapterView.OnItemClickListener {
	final CallRecordsList records;

	CallRecordItemClickListener(CallRecordsList records) {
		this.records = records;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((CallListItem) view).onClick(view.findViewById(R.id.middleBtn));
	}
}
