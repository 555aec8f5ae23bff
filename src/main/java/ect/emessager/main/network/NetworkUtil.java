/*
 * Static helpers over ConnectivityManager: connection checks for wifi and mobile, cmwap detection,
 * and switching a cmwap connection to cmnet. isWifiConnected and isMobileConnected share a lazily
 * cached ConnectivityManager, while the other methods fetch a fresh one on every call. cmwap is
 * detected from two sources, the mobile network's extra info and the APN reported by
 * ApnHelper.getCurrentApn.
 */
package ect.emessager.main.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ect.emessager.main.disposal.LogHelper;
import ect.emessager.network.ApnHelper;
import static ect.emessager.network.NetworkUtil.emptyIfNull;

import security.Setting.SettingAll;

public class NetworkUtil {

	/**
	 * Set from the first Context passed to either connection check and reused for the life of the
	 * process.
	 */
	private static ConnectivityManager connectivityManager = null;

	public static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connMgr.getActiveNetworkInfo();
	}

	/**
	 * Whether wifi or mobile data is connected.
	 */
	public static boolean isNetworkConnected(Context context) {
		// The two checks differ: wifi must be CONNECTED, while mobile also counts CONNECTING, so
		// this returns true while mobile data is still coming up.
		return isWifiConnected(context) || isMobileConnected(context);
	}

	/**
	 * Whether the wifi network is connected.
	 */
	public static boolean isWifiConnected(Context context) {
		boolean isWiFiConnected = false;

		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connectivityManager == null) {
				return isWiFiConnected;
			}
		}

		NetworkInfo mWiFiNetworkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mWiFiNetworkInfo == null) {
			isWiFiConnected = false;
		} else {
			// Compares the State enum's name, so only the CONNECTED state counts as connected.
			String status = mWiFiNetworkInfo.getState().toString();
			if (status == null) {
				isWiFiConnected = false;
			} else {
				isWiFiConnected = status.equals("CONNECTED");
			}
		}

		return isWiFiConnected;
	}

	/**
	 * Whether the mobile network is connected or connecting.
	 */
	public static boolean isMobileConnected(Context context) {
		boolean isMoblieConnected = false;

		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}

		if (connectivityManager == null) {
			return isMoblieConnected;
		}

		NetworkInfo mMobileNetworkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if (mMobileNetworkInfo == null) {
			isMoblieConnected = false;
		} else {

			if (mMobileNetworkInfo.getState() == NetworkInfo.State.CONNECTED
					|| mMobileNetworkInfo.getState() == NetworkInfo.State.CONNECTING) {
				isMoblieConnected = true;
			} else {
				isMoblieConnected = false;
			}

		}

		return isMoblieConnected;
	}

	/**
	 * Whether the active network is mobile and uses the cmwap APN;
	 * returns false on wifi.
	 */
	public static boolean isCmwapApn(Context context) {
		// This local shadows the static cache, so the manager is fetched fresh on every call.
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeInfo_Mob = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo activeInfo_Valid = connectivityManager
				.getActiveNetworkInfo();

		if (activeInfo_Valid != null
				&& activeInfo_Valid.getType() == ConnectivityManager.TYPE_MOBILE) {

			String oldAPN = emptyIfNull(activeInfo_Mob
					.getExtraInfo());
			String oldSQLAPN = emptyIfNull(ApnHelper
					.getCurrentApn(context.getContentResolver()));

			// Either source is enough, compared without regard to case; for example, extra info
			// "CMWAP" with a stored APN of "cmnet" returns true.
			if ("cmwap".equals(oldAPN.toLowerCase())
					|| "cmwap".equals(oldSQLAPN.toLowerCase())) {
				LogHelper.logInfo("network", "is Cur Mobi Cmwap ");
				return true;
			}
		}

		// Reached when there is no active network, the active network is wifi, or neither APN
		// source reads cmwap.
		LogHelper.logInfo("network", "is Cur Mobi not Cmwap ");
		return false;
	}

	public static void initSettings(Context context) {
		SettingAll.openSystemSettings(context);
	}

	/** Switches a mobile connection on the cmwap APN to cmnet. */
	public static void switchCmwapToCmnet(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeInfo_Valid = connectivity.getActiveNetworkInfo();

		if (activeInfo_Valid != null) {
			LogHelper.logInfo("network",
					"Active Network Type : " + activeInfo_Valid.getTypeName());
		} else {
			LogHelper.logInfo("network", "activeNetworkInfo : null");
		}

		// The wifi branch only logs.
		if (activeInfo_Valid != null
				&& activeInfo_Valid.getType() == ConnectivityManager.TYPE_WIFI) {
			activeInfo_Valid = connectivity
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			LogHelper.logInfo("network",
					"wifi Network Type  " + activeInfo_Valid.getTypeName());
		} else if (activeInfo_Valid != null
				&& activeInfo_Valid.getType() == ConnectivityManager.TYPE_MOBILE) {

			activeInfo_Valid = connectivity
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (activeInfo_Valid != null) {
				String oldAPN = emptyIfNull(activeInfo_Valid
						.getExtraInfo());
				String oldSQLAPN = emptyIfNull(ApnHelper
						.getCurrentApn(context.getContentResolver()));

				// isCmwapApn re-reads both APN sources itself; the values read just above are used
				// only for the log line.
				if (isCmwapApn(context)) {
					ApnHelper appStartup = new ApnHelper();
					try {
						LogHelper.logInfo("network", "before cmwap2Cmnet oldAPN:" + oldAPN + " oldSQLAPN:" + oldSQLAPN);
						// The 500 ms pause happens only when switchApn reports success.
						if (appStartup.switchApn(context, "cmnet")) {
							Thread.sleep(500);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}
		}
	}

}
