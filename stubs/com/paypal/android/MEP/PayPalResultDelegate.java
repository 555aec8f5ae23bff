package com.paypal.android.MEP;

import java.io.Serializable;

/**
 * Stand-in for the PayPal MPL result callback that the checkout screen calls before it closes.
 */
public interface PayPalResultDelegate extends Serializable {
	void onPaymentSucceeded(String payKey, String paymentStatus);

	void onPaymentFailed(String paymentStatus, String correlationID, String payKey, String errorID, String errorMessage);

	void onPaymentCanceled(String paymentStatus);
}
