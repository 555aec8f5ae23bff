package com.paypal.android.MEP;

import android.content.Context;
import android.widget.Button;

/**
 * Stand-in for the PayPal MPL checkout button: a plain button labelled "PayPal".
 */
public class CheckoutButton extends Button {
	public static final int TEXT_PAY = 0;

	public CheckoutButton(Context context) {
		super(context);
		setText("PayPal");
	}
}
