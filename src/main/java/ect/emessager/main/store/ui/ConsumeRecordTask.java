/*
 * Background task that fetches purchase records through StoreLoader and then shows them from the
 * local database. The worker flattens the OperationResult into a map keyed result and msg. The UI
 * step parses result back to an int to choose between the empty view and a list adapter.
 * onPreExecute shows the loading bar and loading text, which the state-0 branch later replaces.
 */
package ect.emessager.main.store.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import ect.emessager.common.StringIds;
import ect.emessager.main.OperationResult;
import ect.emessager.main.store.OrderCursorAdapter;
import ect.emessager.main.store.StoreLoader;
import ect.emessager.main.user.db.USQLiteOption;
import ect.emessager.sim.Logger;

import java.util.HashMap;

class ConsumeRecordTask extends AsyncTask<String, Integer, HashMap<String, String>> {

	final AboutConsumeOrderRecordActivity activity;

	ConsumeRecordTask(AboutConsumeOrderRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	protected HashMap<String, String> doInBackground(String... params) {

		return queryConsumeRecord(params);
	}

	protected HashMap<String, String> queryConsumeRecord(String... params) {
		HashMap<String, String> result = new HashMap<String, String>();
		// A null OperationResult keeps state 0 and an empty message, so it is handled as no data
		// with no toast.
		Integer queryState = 0;
		String msg = "";
		OperationResult consumeEmoneyRecord = new StoreLoader().fetchBuyRecords(activity);
		if (consumeEmoneyRecord != null) {
			queryState = consumeEmoneyRecord.state;
			msg = consumeEmoneyRecord.msg;
		}
		// The state travels as text, e.g. 1 becomes "1", and handleConsumeResult turns it back
		// with Integer.parseInt.
		result.put("result", queryState + "");
		result.put("msg", msg);
		return result;
	}

	protected void handleConsumeResult(HashMap<String, String> result) {
		int queryState = 0;
		String msg = "";
		if (result.size() > 0) {
			queryState = Integer.parseInt(result.get("result"));
			msg = result.get("msg");
		}
		// Any state other than 0 or 1 matches no case, so no view is changed.
		switch (queryState) {
		case 0:
			activity.loadingBar.setVisibility(View.GONE);
			activity.emptyText.setText(activity.getString(StringIds.noData));
			if (msg != null && !msg.equals("")) {
				Toast toast = Toast.makeText(activity.context, msg, Toast.LENGTH_LONG);
				toast.show();
			}
			break;
		case 1:
			Logger.info("store", "ConsumeRecord AsyncTask onPostExecute 1");
			
			activity.listContainer.setVisibility(View.GONE);
			// The list rows come from USQLiteOption's local query, not from the map, and the
			// cursor and adapter are kept on the activity.
			activity.recordCursor = USQLiteOption.queryConsumeEmoneyRecords(activity.context);
			activity.recordAdapter = new OrderCursorAdapter(activity.context, activity.recordCursor);
			activity.recordList.setAdapter(activity.recordAdapter);
			activity.setItemClickListener();
			break;
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPostExecute(HashMap<String, String> result) {
		handleConsumeResult(result);
	}

	@Override
	protected void onPreExecute() {
		activity.loadingBar.setVisibility(View.VISIBLE);
		activity.emptyText.setText(activity.getString(StringIds.loading));
		super.onPreExecute();
	}

}
