/*
 * One listener serves the four call-record tabs (all, incoming, outgoing, missed), and each tab
 * reacts to either its icon or its layout. On a click it sets the "down" drawable on the chosen
 * icon and "up" on the other three. It then reloads the call log with a selection on type. A view
 * that matches no tab changes nothing.
 */
package com.ixvafen;

import android.view.View;

import ect.emessager.main.R;

public class CallRecordsTabListener implements View.OnClickListener{
	final CallRecordsList callRecords;
	public CallRecordsTabListener(CallRecordsList callrecords) {
		this.callRecords = callrecords;
	}
	public void onClick(View v) {
		// Views are compared by identity against the fields of the CallRecordsList.
		if(v == callRecords.allRecordsIcon || v == callRecords.allRecordsLayout){
			callRecords.allRecordsIcon.setImageDrawable(callRecords.getResources().getDrawable(R.drawable.call_all_down));
			callRecords.inRecordsIcon.setImageDrawable(callRecords.getResources().getDrawable(R.drawable.call_in_up));
			callRecords.outRecordsIcon.setImageDrawable(callRecords.getResources().getDrawable(R.drawable.call_out_up));
			callRecords.missedRecordsIcon.setImageDrawable(callRecords.getResources().getDrawable(R.drawable.missed_call_up));
			// "type is not null" matches every row that has a type, so no type is filtered out.
			callRecords.loadCallLog("type is not null", null);
		}else if(v == callRecords.inRecordsIcon || v == callRecords.inRecordsLayout){
			callRecords.allRecordsIcon.setImageDrawable(callRecords.getResources().getDrawable(R.drawable.call_all_up));
			callRecords.inRecordsIcon.setImageDrawable(callRecords.getResources().getDrawable(R.drawable.call_in_down));
			callRecords.outRecordsIcon.setImageDrawable(callRecords.getResources().getDrawable(R.drawable.call_out_up));
			callRecords.missedRecordsIcon.setImageDrawable(callRecords.getResources().getDrawable(R.drawable.missed_call_up));
			// The types 1, 2 and 3 used by these tabs are the values of CallLog.Calls
			// INCOMING_TYPE, OUTGOING_TYPE and MISSED_TYPE.
			callRecords.loadCallLog("type = 1", null);
		}else if(v == callRecords.outRecordsIcon || v == callRecords.outRecordsLayout){
			callRecords.allRecordsIcon.setImageDrawable(callRecords.getResources().getDrawable(R.drawable.call_all_up));
			callRecords.inRecordsIcon.setImageDrawable(callRecords.getResources().getDrawable(R.drawable.call_in_up));
			callRecords.outRecordsIcon.setImageDrawable(callRecords.getResources().getDrawable(R.drawable.call_out_down));
			callRecords.missedRecordsIcon.setImageDrawable(callRecords.getResources().getDrawable(R.drawable.missed_call_up));
			callRecords.loadCallLog("type = 2", null);	
		}else if(v == callRecords.missedRecordsIcon || v == callRecords.missedRecordsLayout){
			callRecords.allRecordsIcon.setImageDrawable(callRecords.getResources().getDrawable(R.drawable.call_all_up));
			callRecords.inRecordsIcon.setImageDrawable(callRecords.getResources().getDrawable(R.drawable.call_in_up));
			callRecords.outRecordsIcon.setImageDrawable(callRecords.getResources().getDrawable(R.drawable.call_out_up));
			callRecords.missedRecordsIcon.setImageDrawable(callRecords.getResources().getDrawable(R.drawable.missed_call_down));
			callRecords.loadCallLog("type = 3", null);
		}
	}
}
