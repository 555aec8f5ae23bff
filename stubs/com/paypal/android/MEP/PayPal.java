package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the PayPal Mobile Payments Library (MPL) entry point, a jar that no registry
 * serves. It never pays: the library reports itself not initialised, and a checkout started
 * anyway ends as cancelled by the user (see PayPalActivity). Only a test may call
 * setLibraryInitialized to reach the checkout button.
 */
public class PayPal {
	public static final int ENV_LIVE = 1;
	public static final int BUTTON_194x37 = 2;

	private static PayPal instance;
	private static boolean initialized = false;

	public static PayPal initWithAppID(Context context, String appId, int server) {
		if (instance == null) {
			instance = new PayPal();
		}
		return instance;
	}

	public static PayPal getInstance() {
		return instance;
	}

	/** For tests only. */
	public static void setLibraryInitialized(boolean value) {
		initialized = value;
	}

	public boolean isLibraryInitialized() {
		return initialized;
	}

	public CheckoutButton getCheckoutButton(Context context, int style, int textType) {
		return new CheckoutButton(context);
	}

	public Intent checkout(PayPalPayment payment, Context context, PayPalResultDelegate delegate) {
		Intent intent = new Intent(context, PayPalActivity.class);
		intent.putExtra(PayPalActivity.EXTRA_DELEGATE, delegate);
		return intent;
	}
}
