package ect.emessager.main.pay.alipay;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the Alipay secure-payment client, which hands the signed order to the Alipay
 * plugin (a separate APK that no registry serves) and posts the plugin's result string to the
 * caller's handler. It never pays: every order comes back as cancelled by the user (status
 * 6001). Only a test may set another answer with setResultForTests.
 */
public class AlipayPayer {
	private static String result = "resultStatus={6001};memo={};result={}";

	/** For tests only. */
	public static void setResultForTests(String value) {
		result = value;
	}

	public boolean startAlipay(String orderInfo, Handler handler, int what, Activity activity) {
		handler.obtainMessage(what, result).sendToTarget();
		return true;
	}
}
