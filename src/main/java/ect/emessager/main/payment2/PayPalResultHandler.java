package ect.emessager.main.payment2;

import com.paypal.android.MEP.PayPalResultDelegate;

/**
 * Receives the PayPal checkout result. payerId keeps the title and payerEmail + invoiceId the
 * message that PayTypeChooseActivity shows when the checkout did not succeed.
 */
public class PayPalResultHandler implements PayPalResultDelegate {
	private static final long serialVersionUID = 1L;

	public static String payerId = "";
	public static String payerEmail = "";
	public static String invoiceId = "";

	public void onPaymentSucceeded(String payKey, String paymentStatus) {
		payerId = "PayPal";
		payerEmail = "Payment " + paymentStatus;
		invoiceId = ", key " + payKey;
	}

	public void onPaymentFailed(String paymentStatus, String correlationID, String payKey, String errorID, String errorMessage) {
		payerId = "PayPal";
		payerEmail = errorMessage;
		invoiceId = " (error " + errorID + ")";
	}

	public void onPaymentCanceled(String paymentStatus) {
		payerId = "PayPal";
		payerEmail = "Payment canceled: ";
		invoiceId = paymentStatus;
	}
}
