package ect.emessager.main.payment2;

import com.paypal.android.MEP.PayPalPayment;

/**
 * A PayPal order ready for checkout, or (payment null) the message telling why there is none.
 */
public class PaymentResult {
	public final PayPalPayment payment;
	public final String msg;

	public PaymentResult(PayPalPayment payment, String msg) {
		this.payment = payment;
		this.msg = msg;
	}
}
