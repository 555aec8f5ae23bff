/*
 * Reacts to network broadcasts and replays work that was put off while the device had no usable
 * connection. onNetworkChanged prepares VIP service for connectivity broadcasts and then starts a
 * NetworkChangeTask thread with this object as its owner. That task may call
 * handleFixedNetRequest, which waits 15 seconds and then walks the deferred requests in a fixed
 * order: server connect, auto-login, config fetch, SMS port fetch, statistics uploads, IMSI update
 * and software update check. Each request is driven by an ImManager flag.
 */
package ect.emessager.main.network;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

import ect.emessager.main.R;
import ect.emessager.main.VipManager;
import ect.emessager.main.disposal.ClientStatistics;
import ect.emessager.main.disposal.LogHelper;
import ect.emessager.main.disposal.SmsPortManager;
import ect.emessager.main.disposal.ConfigUpdater;
import ect.emessager.main.ui.chat.IMConnectionService;
import ect.emessager.main.ui.chat.SoftUpdateChecker;
import ect.emessager.main.ui.chat.ImManager;
import ect.emessager.main.ui.chat.RegisterHelper;

/**
 * Replays requests that were deferred while offline. Each request is guarded by an ImManager flag
 * that is cleared once handled.
 */
public class NetworkListenHandler {

	/**
	 * Handles a network broadcast on a background thread.
	 * 
	 * @param context
	 * @param action
	 */
	public void onNetworkChanged(final Context context, final String action) {

		// The VIP setup runs on the caller's thread, and only for connectivity broadcasts; the
		// background task below is started for every action.
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {

			VipManager vipManager = new VipManager();

			vipManager.initServeWhenNetReady(context);
		}

		// There is no deduplication, so a burst of broadcasts produces one thread per broadcast.
		new Thread(new NetworkChangeTask(this, context, action)).start();
	}

	/**
	 * Runs the requests that were postponed until the network is available.
	 * 
	 * @param context
	 */
	final void handleFixedNetRequest(Context context) {
		LogHelper.logInfo("network", "start fixedNetRequestListenHandle.....");
		try {
			// This sleep blocks the calling NetworkChangeTask thread, not the broadcast caller.
			Thread.sleep(15000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		// The keyguard-locked flag marks a pending server connection; it is cleared once
		// connectToServer has been called.
		if (ImManager.getInstance().isKeyguardLocked()) {
			LogHelper.logInfo("network",
					"fixedNetRequestListenHandle ConnectionToServerNetListen");
			ImManager.getInstance().connectToServer(context);
			ImManager.getInstance().setKeyguardLocked(false);
		}
		if (ImManager.getInstance().needsAutoLogin()
				&& RegisterHelper.isAutoLogin(context)) {
			LogHelper.logInfo("network",
					"fixedNetRequestListenHandle isAutoLoginFromConversationList");
			LogHelper.logInfo("login", "L:network listen autologinServer");
			Intent s = new Intent(context, IMConnectionService.class);
			// Rechecked together with isLoggingIn so an active login is not restarted. The flag is
			// then cleared in every outcome, including a connected cmwap network, where no service
			// is started.
			if (ImManager.getInstance().needsAutoLogin()
					&& !ImManager.getInstance().isLoggingIn()) {
				// With no connection, the service is asked for a "TwoMinAutoLogin" start instead
				// of an immediate "login".
				if (NetworkUtil.isNetworkConnected(context)) {
					if (!NetworkUtil.isCmwapApn(context)) {
						ImManager.getInstance().setReconnectFlag(false);
						s.putExtra("type", "login");
						context.startService(s);
					}
				} else {
					Toast.makeText(context, context.getString(R.string.im_not_connection_network_error), Toast.LENGTH_SHORT).show();
					s.putExtra("type", "TwoMinAutoLogin");
					context.startService(s);
				}
				ImManager.getInstance().setNeedsAutoLogin(false);
			}
		}

		LogHelper.logInfo("network", "isCheckSingleConfigNetListenHandler:"
				+ ImManager.getInstance().isCheckSingleConfigNetListen());
		if (ImManager.getInstance().isCheckSingleConfigNetListen()) {
			LogHelper.logInfo("network",
					"fixedNetRequestListenHandle CheckSingleConfig");
			new ConfigUpdater().startConfigFetch(context);
			ImManager.getInstance().setCheckSingleConfigNetListen(false);
		}

		if (ImManager.getInstance().isSmsPending()) {
			LogHelper.logInfo("network",
					"fixedNetRequestListenHandle DownSMSProtXmlFile");
			// Each request flag below is cleared even when a RegisterHelper setting skips the
			// actual work, so a skipped request is not retried on the next change.
			if (!RegisterHelper.isKiuxEnabled(context)) {
				new SmsPortManager().fetchSmsPortIfNeeded(context,
						RegisterHelper.getSmsPortConfigUrl(context));
			}
			ImManager.getInstance().setSmsPending(false);
		}

		if (ImManager.getInstance().isSendClientTimeNetListen()) {
			LogHelper.logInfo("network",
					"fixedNetRequestListenHandle SendClientTimeNetListen");
			new ClientStatistics().sendLocationRecord(context, 1);
			ImManager.getInstance().setSendClientTimeNetListen(false);
		}

		if (ImManager.getInstance().isSendInstallInfoNetListen()) {
			LogHelper.logInfo("network",
					"fixedNetRequestListenHandle SendClientInstallInfoNetListen");
			if (!RegisterHelper.isSciEnabled(context)) {
				new ClientStatistics().sendInstallInfoIfNeeded(context);
			}

			ImManager.getInstance().setSendInstallInfoNetListen(false);
		}

		if (ImManager.getInstance().isSendClientInfoNetListen()) {
			LogHelper.logInfo("network",
					"fixedNetRequestListenHandle SendClientInfoNetListen");
			if (!RegisterHelper.isKsci7005Enabled(context)) {
				new ClientStatistics().sendClientInfoIfNeeded(context);
			}

			ImManager.getInstance().setSendClientInfoNetListen(false);
		}

		if (ImManager.getInstance().isPendingRegister()) {
			LogHelper
					.logInfo("network",
							"fixedNetRequestListenHandle SendRegisterUpdateClientInfoNetListen");
			if (!RegisterHelper.isSucEnabled(context)) {
				ClientStatistics clientStatistics = new ClientStatistics();
				String registerInfo[] = RegisterHelper
						.loadRegisterUserInfo(context);
				// Elements 2 and 0 of the stored register info are passed in that order.
				clientStatistics.sendUpdatedImsi(context, registerInfo[2],
						registerInfo[0]);
			}

			ImManager.getInstance().setPendingRegister(false);
		}
		if (ImManager.getInstance().isAutoCheckSoftUpdateNetListen()) {
			LogHelper.logInfo("network",
					"fixedNetRequestListenHandle AutoCheckSoftUpdateNetListen");
			new SoftUpdateChecker().scheduleCheck(context);
			LogHelper.logInfo("softupdate", "AutoCheckSoftUpdate L:NetListen");
			ImManager.getInstance().setAutoCheckSoftUpdateNetListen(false);
		}
	}

}
