/*
 * Background task that redeems an active code. onPreExecute shows dialog 1, and the worker asks
 * VipService to buy with the code and packs the outcome into a Bundle. onPostExecute then
 * dismisses the progress and shows a result dialog. The Bundle holds msgType 1 for success, or
 * msgType 2 plus failCause for failure. It stays empty when there are no stored credentials or the
 * service returns a null or empty map.
 */
package ect.emessager.main.store.ui;

import android.os.AsyncTask;
import android.os.Bundle;

import ect.emessager.common.StringIds;
import ect.emessager.main.user.UserStore;
import ect.emessager.main.user.vip.VipPermission;
import ect.emessager.main.user.vip.VipService;
import ect.emessager.sim.Logger;

import java.util.HashMap;

class BuyByCodeTask extends AsyncTask<String, Integer, Bundle> {

	final InputActiveCodeActivity activity;

	BuyByCodeTask(InputActiveCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Bundle doInBackground(String... params) {
		return buyProductByCode(params);
	}

	protected Bundle buyProductByCode(String... params) {
		Bundle dialogbundle = new Bundle();
		UserStore UsersUserStore = new UserStore();
		if (UsersUserStore.hasCredentials(activity)) {
			Logger.info("vip", "BuyProductByCode start...");
			HashMap<String, String> result = new HashMap<String, String>();
			// The code comes from params[0], so execute must receive at least one string.
			result = new VipService().buyByCode(activity, params[0]);
			String failCause = "";
			// msgType 1 means success, 2 means failure
			if (result != null && result.size() > 0) {
				if (result.get("state").equals("success")) {
					dialogbundle.putInt("msgType", 1);
				} else if (result.get("state").equals("fail")) {
					dialogbundle.putInt("msgType", 2);
					failCause = result.get("failCause");
					dialogbundle.putString("failCause", failCause);
					Logger.info("vip", "isBuyProductByCode:fail:" + failCause);
				}
			}
		}

		return dialogbundle;
	}

	protected void handleBuyResult(Bundle dialogbundle) {
		activity.dismissProgress();
		// An empty bundle shows no result dialog. This happens with missing credentials, an empty
		// service reply, or a state other than success or fail.
		if (!dialogbundle.isEmpty()) {
			switch (dialogbundle.getInt("msgType")) {
			case 1:
				activity.showDialog(3);
				// Success also persists the flag that getCivaFlag reads back on the next line.
				VipPermission.saveCivaFlag(activity, true);
				Logger.info("vip", "22222getCurrentIsVerify" + VipPermission.getCivaFlag(activity));
				break;
			case 2:
				activity.showDialog(2, dialogbundle);
				break;
			default:
				String defaultCause = activity.getString(StringIds.activeCodeFail); 
				dialogbundle.putString("failCause", defaultCause);
				activity.showDialog(2, dialogbundle);
				break;
			}
		}
		super.onPostExecute(dialogbundle);
	}

	@Override
	protected void onPostExecute(Bundle buyResult) {
		handleBuyResult(buyResult);
	}

	@Override
	protected void onPreExecute() {
		activity.showDialog(1);
		super.onPreExecute();
	}

}
