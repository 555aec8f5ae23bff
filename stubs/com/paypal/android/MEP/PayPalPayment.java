package com.paypal.android.MEP;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Stand-in for the PayPal MPL payment description: it only holds what the app sets.
 */
public class PayPalPayment implements Serializable {
	private static final long serialVersionUID = 1L;

	String currencyType;
	String recipient;
	BigDecimal subtotal;
	String customId;
	String ipnUrl;
	String memo;

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public void setSubtotal(BigDecimal subtotal) {
		this.subtotal = subtotal;
	}

	public void setCustomID(String customId) {
		this.customId = customId;
	}

	public void setIpnUrl(String ipnUrl) {
		this.ipnUrl = ipnUrl;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
