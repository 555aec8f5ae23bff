/*
 * Runs one network-change reaction on its own thread, started by
 * NetworkListenHandler.onNetworkChanged with that handler as owner. It bumps a change counter held
 * in the ImManager singleton and waits five seconds. For connectivity broadcasts only, it then
 * inspects the active network. On a connected mobile network it either calls back
 * owner.handleFixedNetRequest, when ImManager's apnChangeInTime flag is set and the APN is not
 * cmwap, or, while still on cmwap, waits and switches the APN to cmnet. The wifi and no-network
 * branches only log state.
 */
package ect.emessager.main.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ect.emessager.main.disposal.LogHelper;
import ect.emessager.network.ApnHelper;
import ect.emessager.main.util.DateUtil;
import static ect.emessager.network.NetworkUtil.emptyIfNull;
import ect.emessager.main.ui.chat.ImManager;
import ect.emessager.main.ui.chat.RegisterHelper;

class NetworkChangeTask implements Runnable {
	private final Context context;
	private final String action;
	final NetworkListenHandler owner;

	NetworkChangeTask(final NetworkListenHandler owner, final Context context,
			final String action) {
		this.owner = owner;
		this.context = context;
		this.action = action;
	}

	@Override
	public void run() {
		new TrafficMonitor().onInit(context);

		// Every broadcast starts a separate thread, so the read-then-set on the shared counter is
		// locked on the class to keep concurrent increments from being lost; the read used in the
		// log below is outside the lock and may already include a later increment.
		synchronized (NetworkChangeTask.class) {
			ImManager.getInstance().setNetworkChangeCount(
					ImManager.getInstance().getNetworkChangeCount() + 1);
		}
		LogHelper.logInfo("network", "Network change listen count:"
				+ ImManager.getInstance().getNetworkChangeCount());
		// Give the new connection time to settle
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		// Any other action stops here after being counted and delayed.
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();

			if (activeNetInfo != null) {

				LogHelper.logInfo("network", "activeNetworkInfo is  not null");

				if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					// Re-queries the mobile network by type so the checks below use its own state.
					// Each failed check returns quietly, from broadest (available) to narrowest
					// (connected).
					activeNetInfo = connectivityManager
							.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					if (!activeNetInfo.isAvailable()) {
						LogHelper.logInfo("network", "mobi is not Available");
						return;
					}

					LogHelper.logInfo("network", "mobi is Available");

					if (!activeNetInfo.isConnectedOrConnecting()) {
						return;
					}

					LogHelper.logInfo("network", "mobi is ConnectedOrConnecting");

					if (!activeNetInfo.isConnected()) {
						return;
					}

					LogHelper.logInfo("network", "mobi is Connected");

					String oldAPN = emptyIfNull(activeNetInfo
							.getExtraInfo());
					String oldSQLAPN = emptyIfNull(ApnHelper
							.getCurrentApn(context.getContentResolver()));
					LogHelper.logInfo("network", "Network change listen oldAPN:"
							+ oldAPN + " oldSQLAPN:" + oldSQLAPN);
					LogHelper.logInfo("network",
							"Network change listen\ttime:"
									+ DateUtil.getCurrentTimestamp());
					// While this flag is set, this branch always returns, so the cmwap-to-cmnet
					// switch below is never attempted. handleFixedNetRequest sleeps another 15
					// seconds on this same thread before replaying requests.
					if (ImManager.getInstance().apnChangeInTime) {
						LogHelper.logInfo("network",
								"is Cur Apn Change To net Form In time:"
										+ DateUtil.getCurrentTimestamp());
						if (!NetworkUtil.isCmwapApn(context)) {
							owner.handleFixedNetRequest(context);
							// The reset needs at least two counted changes; for example, on the
							// second change with the flag set and a non-cmwap APN, the reconnect
							// flag is cleared and the count goes back to 0.
							if (ImManager.getInstance()
									.getNetworkChangeCount() >= 2) {
								ImManager.getInstance().setReconnectFlag(
										false);
								ImManager.getInstance()
										.setNetworkChangeCount(0);
							}
						}
						return;
					}

					// Reached only when apnChangeInTime is false.
					if (NetworkUtil.isCmwapApn(context)) {

						// Still on cmwap: wait, then switch the APN to cmnet
						LogHelper.logInfo("network",
								"is Cur Apn Change To net Form outer time:"
										+ DateUtil.getCurrentTimestamp());
						// Waits 10 seconds if the app is in the foreground and 30 seconds
						// otherwise; the switch sits inside the try, so an interrupt during the
						// wait skips it.
						if (RegisterHelper.isAppInForeground(context)) {
							try {
								Thread.sleep(10000);
								LogHelper
										.logInfo("network",
												"activity is Running Task before cmwap2Cmnet oldAPN:"
														+ oldAPN
														+ " oldSQLAPN:"
														+ oldSQLAPN);
								new ApnHelper().switchApn(context, "cmnet");
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

						} else {
							try {
								Thread.sleep(30000);
								LogHelper
										.logInfo("network",
												"activity is not Running Task before cmwap2Cmnet oldAPN:"
														+ oldAPN
														+ " oldSQLAPN:"
														+ oldSQLAPN);
								new ApnHelper().switchApn(context, "cmnet");
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

						}
					}

				} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					activeNetInfo = connectivityManager
							.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					if (!activeNetInfo.isAvailable()) {
						LogHelper.logInfo("network", "wifi is not Available");
						return;
					}

					LogHelper.logInfo("network", "wifi is Available");

					if (!activeNetInfo.isConnectedOrConnecting()) {
						return;
					}

					LogHelper.logInfo("network",
							"wifi is ConnectedOrConnecting");

					if (!activeNetInfo.isConnected()) {
						return;
					}

					LogHelper.logInfo("network", "wifi is Connected");

				}

			} else {
				// The null checks are needed here because getNetworkInfo can return null for a
				// network type the device does not have.
				LogHelper.logInfo("network", "activeNetworkInfo is null");
				NetworkInfo mobileInfo = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mobileInfo == null || !mobileInfo.isAvailable()) {
					LogHelper.logInfo("network", "mobi is not Available");
				} else {
					LogHelper.logInfo("network", "mobi is Available");
				}
				NetworkInfo wifiInfo = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (wifiInfo == null || !wifiInfo.isAvailable()) {
					LogHelper.logInfo("network", "wifi is not Available");
				} else {
					LogHelper.logInfo("network", "wifi is Available");
				}

			}

		}
	}

}
