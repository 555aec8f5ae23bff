/*
 * Background task that refreshes the text on StoreNaviActivity. The worker runs the mode given in
 * params[0] and returns a string made of the mode, a colon and a value. onPostExecute splits on
 * the colon. Mode 0 resets balanceText from the stored eid. Mode 1 resets both balanceText and
 * vipText.
 */
package ect.emessager.main.store.ui;

import android.os.AsyncTask;
import android.os.Looper;

import ect.emessager.main.user.UserStore;
import ect.emessager.main.user.VipEidClient;
import ect.emessager.main.user.vip.VipPermission;
import ect.emessager.sim.Logger;

class RefreshServeTask extends AsyncTask<Integer, Integer, String> {
	final StoreNaviActivity activity;

	RefreshServeTask(StoreNaviActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Integer... params) {
		String refreshValue = "";
		// Gives the worker thread a Looper once (pool threads are reused). Mode 0 quits it.
		if (Looper.myLooper() == null)
			Looper.prepare();
		Logger.info("vip", "refresh_init_serve doInBackground...");
		// 0 refreshes the eid, 1 refreshes the vip message
		if (params[0] == 0) {
			if (new VipEidClient().syncVipAccount(activity)){
				// Mode 0 yields text only when syncVipAccount returns true. Otherwise the result
				// stays empty, and onPostExecute, finding no colon, changes nothing.
				refreshValue = "0:" + UserStore.getEid(activity);
			}	
			Looper.myLooper().quit();

		} else if (params[0] == 1) {
			// Mode 1 always returns text, but onPostExecute reads the eid and VIP message again
			// instead of using what follows the colon.
			refreshValue = "1:" + VipPermission.getVipMessageForType(activity);
		}
		Logger.info("vip", "refresh_init_serve doInBackground..refreshValue." + refreshValue);
		return refreshValue;
	}

	@Override
	protected void onPostExecute(String refreshValue) {

		super.onPostExecute(refreshValue);
		Logger.info("vip", "refresh_init_serve onPostExecute...");
		// Views are checked for null before each update, so a missing balanceText or vipText is
		// skipped.
		if (refreshValue.contains(":")) {
			String[] values = refreshValue.split(":");
			if (Integer.parseInt(values[0]) == 0) {
				Logger.info("vip", "refresh_init_serve onPostExecute refresh_eid");
				if (activity.balanceText != null) {
					activity.balanceText.setText(UserStore.getEid(activity));
					activity.balanceText.invalidate();
				}
			} else if (Integer.parseInt(values[0]) == 1) {
				Logger.info("vip", "refresh_init_serve onPostExecute refresh_init_serve");
				if (activity.balanceText != null) {
					activity.balanceText.setText(UserStore.getEid(activity));
					activity.balanceText.invalidate();
				}
				if (activity.vipText != null) {
					activity.vipText.setText(VipPermission.getVipMessageForType(activity));
					activity.vipText.invalidate();
				}
			}

		}

	}
}
