package ect.emessager.main.payment2;

import android.content.Context;

import com.paypal.android.MEP.PayPal;

import ect.emessager.sim.DeviceInfo;

/**
 * Starts the PayPal library with the app id from the manifest meta-data PAYPAL_APP_ID.
 */
public class PayPalService {
	final Context context;

	public PayPalService(Context context) {
		this.context = context;
	}

	public void initPayPal(Context context) {
		PayPal.initWithAppID(context, DeviceInfo.getMetaDataString(context, "PAYPAL_APP_ID"), PayPal.ENV_LIVE);
	}
}
