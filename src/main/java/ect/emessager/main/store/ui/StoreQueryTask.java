/*
 * Background task for StoreActivity with two modes passed to execute. Mode 1 queries the VIP type
 * swap for the selected product, and mode 2 loads the product catalogue. The worker returns state,
 * msg and taskType as strings. handleStoreResult parses them back and either posts message 0 with
 * a pay bundle to the activity's handler, or fills the product list from the local database.
 * onPreExecute picks its loading UI from the static StoreActivity.swapState, not from the execute
 * argument.
 */
package ect.emessager.main.store.ui;

import android.os.AsyncTask;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import ect.emessager.main.store.ProductListReader;
import ect.emessager.main.store.StoreLoader;
import ect.emessager.main.user.db.USQLiteOption;
import ect.emessager.main.user.vip.VipService;
import ect.emessager.main.OperationResult;
import ect.emessager.common.StringIds;
import ect.emessager.sim.Logger;

import java.util.HashMap;

class StoreQueryTask extends AsyncTask<Integer, Integer, HashMap<String, String>> {

	final StoreActivity activity;

	StoreQueryTask(StoreActivity activity) {
		this.activity = activity;
	}

	@Override
	protected HashMap<String, String> doInBackground(Integer... params) {

		return queryStoreState(params);
	}

	protected HashMap<String, String> queryStoreState(Integer... params) {

		int queryState = 0;
		String swapMsg = "";
		HashMap<String, String> swapState = new HashMap<String, String>();
		switch (params[0]) {
		case 1:
			// Reads the static StoreActivity.selectedProduct, which must be set before mode 1
			// runs.
			OperationResult vipSwap = new VipService().queryVipTypeSwap(activity.context, StoreActivity.selectedProduct.productTypeId);
			if (vipSwap != null) {
				swapMsg = vipSwap.msg;
				queryState = vipSwap.state;
				Logger.info("pay", "doInBackground queryVipSwapInfo queryState :" + queryState + "swapMsg ：" + swapMsg);
			} else {
				Logger.info("pay", "doInBackground queryVipSwapInfo ：fail");
			}
			break;
		case 2:
			OperationResult storeProduct = new StoreLoader().loadStore(activity.context);
			if (storeProduct != null) {
				queryState = storeProduct.state;
				swapMsg = storeProduct.msg;
			}
			break;
		}
		// A null OperationResult or an unknown mode still gives a full map. Mode 3, for example,
		// returns state "0", msg "" and taskType "3", which handleStoreResult ignores.
		swapState.put("state", queryState + "");
		swapState.put("msg", swapMsg);
		swapState.put("taskType", params[0] + "");
		return swapState;
	}

	protected void handleStoreResult(HashMap<String, String> result) {
		int queryState = 0;
		String swpaMsg = "";
		int taskType = 0;
		if (result.size() > 0) {
			queryState = Integer.parseInt(result.get("state"));
			swpaMsg = result.get("msg");
			taskType = Integer.parseInt(result.get("taskType"));
		}
		switch (taskType) {
		case 1:
			// hand the swap result to the activity to open the pay screen
			Message payDialogMessage = activity.handler.obtainMessage();
			payDialogMessage.what = 0;
			// StoreHandler later dismisses the loading dialog and starts the pay activity with
			// this bundle.
			payDialogMessage.setData(activity.buildPayBundle(queryState, swpaMsg));
			payDialogMessage.sendToTarget();
			break;

		case 2:
			// In mode 2, any state other than 0 or 1 leaves the loading views unchanged.
			switch (queryState) {
			case 1:

				activity.cursor = USQLiteOption.queryProductFunctions(activity.context);
				// A null or empty product cursor under state 1 is handled as no data: the loading
				// bar hides and a no-products toast appears.
				if (activity.cursor != null && activity.cursor.getCount() > 0) {
					activity.upgradeLayout.setVisibility(View.GONE);
					activity.emptyLayout.setVisibility(View.VISIBLE);
					activity.productList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					activity.productList.setAdapter(new ProductListReader().buildResult(activity.context, activity.cursor));
					activity.productList.invalidate();
				} else {
					activity.loadingBar.setVisibility(View.GONE);
					activity.emptyText.setText(activity.getString(StringIds.noData));
					Toast toast = Toast.makeText(activity.context, activity.getString(StringIds.noProducts), Toast.LENGTH_LONG);
					toast.show();
				}
				break;
			case 0:
				// The server message is shown only when it is non-empty; the loading text is then
				// replaced either way.
				if (swpaMsg != null && !swpaMsg.equals("")) {
					Toast toast = Toast.makeText(activity.context, swpaMsg, Toast.LENGTH_LONG);
					toast.show();
				}
				activity.loadingBar.setVisibility(View.GONE);
				activity.emptyText.setText(activity.getString(StringIds.noData));
				break;
			}
			break;
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {

		switch (StoreActivity.swapState) {
		case 1:
			activity.showDialog(1);
			break;
		case 2:
			activity.loadingBar.setVisibility(View.VISIBLE);
			activity.emptyText.setText(activity.getString(StringIds.loading));
			break;
		}
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(HashMap<String, String> result) {
		handleStoreResult(result);
	}

}
