/*
 * Keeps the signature check's outcome in the app's shared preferences and decides whether a server
 * check is needed. checkVerify reads a stored pass flag. When that flag is unset and a network is
 * available, it asks SignatureVerifier to contact the server and wraps the outcome in a
 * VerifyResult: code 0 for a failed check, 1 otherwise. SignatureVerifier calls the save methods
 * to record the pass flag, the time of a successful check and the verify state. Every accessor
 * opens the preferences through AppPrefs.
 */
package ect.emessager.signverify;

import android.content.Context;
import android.content.SharedPreferences;

import ect.emessager.common.AppPrefs;
import ect.emessager.common.StringIds;
import ect.emessager.network.NetworkUtil;
import ect.emessager.sim.Logger;

public class SignVerifyStore {

	final private int minVersion = 1;
	final private int maxRetry = 3;
	final private int timeoutSeconds = 5;
	final private int pollIntervalSeconds = 3;
	final private int cacheDays = 30;
	final private int graceMinutes = 41;
	final private int connectTimeout = 3;
	final private int readTimeoutSeconds = 30;
	final private int reserveCount = 41;

	final private String prefKeyLastTime = "";
	final private String prefKeyPassed = "";
	final private String appKeyA = "";
	final private String appKeyB = "";
	final private String prefName = "";

	private static boolean checking = false;

	public static void setChecking(boolean value) {
		checking = value;
	}

	public SignVerifyStore() {

	}

	private boolean isVerifyPassed(Context context) {
		SharedPreferences pref = AppPrefs.getAppPreferences(context);
		return pref.getBoolean(prefKeyPassed, false);
	}

	public long getLastVerifyTime(Context context) {

		SharedPreferences pref = AppPrefs.getAppPreferences(context);

		// Returns 0 when no successful check has been recorded yet.
		return pref.getLong(prefKeyLastTime, 0l);
	}

	public VerifyResult checkVerify(Context context, String strUrl) {
		boolean isPassServeVerify = true;
		String failStr = "";

		// Once the pass flag is stored as true, later calls return success without any network
		// work. SignatureVerifier sets this flag whenever it parses a server reply.
		if (!isVerifyPassed(context)) {

			// Without a network the server check is skipped and the result is success.
			if (NetworkUtil.isNetworkAvailable(context)) {
				SignatureVerifier signVerifier = new SignatureVerifier();
				isPassServeVerify = signVerifier.requestSignVerify(context,strUrl);
				Logger.info("sign", "isPassServeVerify:"+isPassServeVerify);
				if (!isPassServeVerify) {
					failStr = context.getString(StringIds.signVerifyFail);
					return new VerifyResult(0, failStr);
				}
			}
		
			

		}

		// Code 1 with an empty message covers three cases alike: a passed check, an earlier pass
		// and no network.
		return new VerifyResult(1, failStr);

	}

	public void saveLastVerifyTime(Context context, long lastCheckTime) {
		SharedPreferences pref = AppPrefs.getAppPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong(prefKeyLastTime, lastCheckTime);
		editor.commit();
	}

	public void saveVerifyPassed(Context context, boolean passed) {
		SharedPreferences pref = AppPrefs.getAppPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(prefKeyPassed, passed);
		editor.commit();
	}

	public void saveVerifyState(Context context, boolean state) {

		SharedPreferences pref = AppPrefs.getAppPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		// SignatureVerifier stores true here on a success reply and false on a verifyFail or fail
		// reply.
		editor.putBoolean(appKeyA, state);
		editor.commit();
	}

}
