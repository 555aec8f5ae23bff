package ect.emessager.main.payment;

import android.app.Activity;
import android.content.pm.PackageManager;

import ect.emessager.common.DialogStyles;
import ect.emessager.common.StringIds;
import ect.emessager.main.R;
import ect.emessager.main.pay.PayHelper;

/**
 * Tells whether Alipay can be used: its secure-payment plugin must be installed; if it is not,
 * the user is told so.
 */
public class PayChecker {
	static final String PLUGIN_PACKAGE = "com.alipay.android.app";

	final Activity activity;

	public PayChecker(Activity activity) {
		this.activity = activity;
	}

	public boolean canPay() {
		try {
			activity.getPackageManager().getPackageInfo(PLUGIN_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			PayHelper.showPayResult(activity, activity.getString(StringIds.pay_title),
					activity.getString(R.string.alipay_plugin_missing), DialogStyles.ALERT);
			return false;
		}
	}
}
