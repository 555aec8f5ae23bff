/*
 * Answers connectivity questions: whether Wi-Fi or mobile data is connected, and whether the
 * active mobile link should be treated as a proxy-style APN. The two connected checks share one
 * ConnectivityManager kept in a static field, fetched from the first Context passed in and reused
 * after that. isCmwapProxy gets its own manager and compares the mobile network's extra info and
 * the APN name read through ApnHelper.
 */
package ect.emessager.network;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import ect.emessager.sim.Logger;

public class NetworkUtil {

	/**
	 * Filled lazily by isWifiConnected or isMobileConnected and never cleared.
	 */
	private static ConnectivityManager connectivityManager = null;

	public static String emptyIfNull(String value) {
		return (null == value) ? "" : value;
	}

	public static boolean isNetworkAvailable(Context context) {

		// Wi-Fi is checked first, so mobile is only queried when Wi-Fi is not connected.
		return isWifiConnected(context) || isMobileConnected(context);
	}

	public static boolean isWifiConnected(Context context) {

		if (connectivityManager == null) {

			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connectivityManager == null) {
				return false;
			}
		}

		boolean result = false;
		NetworkInfo info = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (info == null) {
			result = false;
		} else {
			// The string form of the state enum is compared, so only CONNECTED counts, and states
			// such as CONNECTING or SUSPENDED give false.
			String state = info.getState().toString();
			result = (state == null ? false : state.equals("CONNECTED"));
		}

		return result;
	}

	public static boolean isMobileConnected(Context context) {

		boolean result = false;

		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}

		if (connectivityManager == null) {
			result = false;
		} else {
			NetworkInfo info = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (info == null) {
				result = false;
			} else {
				result = "CONNECTED".equals(info.getState().toString());
			}
		}

		return result;
	}

	public static boolean isCmwapProxy(Context context) {

		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mNetworkInfo = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo curNetworkInfo = connMgr.getActiveNetworkInfo();

		// The APN values are only examined when the active network is mobile; Wi-Fi or no active
		// network goes straight to false.
		if ((curNetworkInfo != null)
				&& curNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			// emptyIfNull turns missing extra info and a null from getCurrentApn into empty
			// strings, so the lower-casing below never sees null.
			String mobExtraInfo = emptyIfNull(mNetworkInfo.getExtraInfo());
			String curApn = emptyIfNull(ApnHelper
					.getCurrentApn(context.getContentResolver()));
			if ("".equals(mobExtraInfo.toLowerCase())
					|| "".equals(curApn.toLowerCase())) {
				Logger.info("network", "");
				return true;
			}
		}
		Logger.info("network", "is Cur Mobi not Cmwap ");
		return false;
	}

	/**
	 * The intent is started without FLAG_ACTIVITY_NEW_TASK, so the Context passed in is expected
	 * to be an Activity.
	 */
	public static void openWirelessSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		context.startActivity(intent);
	}
}
