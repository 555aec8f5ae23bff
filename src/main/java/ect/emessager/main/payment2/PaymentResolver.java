package ect.emessager.main.payment2;

import android.app.Activity;

import com.paypal.android.MEP.PayPalPayment;

import ect.emessager.main.pay.PayNotifier;
import ect.emessager.main.pay.PayResult;
import ect.emessager.main.store.bean.ConsumeOrder;

import java.math.BigDecimal;

/**
 * Orders a product from the billing server on the PayPal channel (112) and turns the order it
 * returns into a PayPal payment. Returns null when the server gave no answer.
 */
public class PaymentResolver {

	public PaymentResult resolvePayment(Activity activity, int typeId, int dateId, String subject, String body) {
		PayResult payResult = new PayNotifier().notifyPay(activity, 112, "", typeId, dateId, subject, body);
		if (payResult == null || payResult.result == null) {
			return null;
		}
		ConsumeOrder order = payResult.order;
		if (payResult.result.code != 1 || order == null) {
			return new PaymentResult(null, payResult.result.data);
		}
		PayPalPayment payment = new PayPalPayment();
		payment.setCurrencyType("USD");
		payment.setRecipient(order.payPartner);
		payment.setSubtotal(new BigDecimal(order.amount));
		payment.setCustomID(order.id);
		payment.setIpnUrl(payResult.result.data);
		payment.setMemo(order.item);
		return new PaymentResult(payment, "");
	}
}
