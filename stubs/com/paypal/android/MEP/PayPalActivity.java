package com.paypal.android.MEP;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the PayPal MPL checkout screen. It takes no payment: it tells the delegate that
 * the user cancelled and finishes with RESULT_CANCELED.
 */
public class PayPalActivity extends Activity {
	static final String EXTRA_DELEGATE = "com.paypal.android.MEP.delegate";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PayPalResultDelegate delegate = (PayPalResultDelegate) getIntent().getSerializableExtra(EXTRA_DELEGATE);
		if (delegate != null) {
			delegate.onPaymentCanceled("Canceled");
		}
		setResult(RESULT_CANCELED);
		finish();
	}
}
