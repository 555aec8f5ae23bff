package ect.emessager.main.store.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;

/**
 * PayPal handler of PayTypeChooseActivity, fed by PayPalInitThread. 0: the library is ready, so
 * the checkout button replaces the loading row; 1: it is not, so the reload text shows; 3 and 4
 * open and close the loading dialog; 5: a reload is running.
 */
class PayTypeHandler extends Handler {

	final PayTypeChooseActivity activity;

	PayTypeHandler(PayTypeChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.pp = PayPal.getInstance();
			if (activity.checkoutButton != null) {
				activity.payTypeLayout.removeView(activity.checkoutButton);
			}
			activity.checkoutButton = activity.pp.getCheckoutButton(activity, PayPal.BUTTON_194x37, CheckoutButton.TEXT_PAY);
			activity.checkoutButton.setOnClickListener(activity);
			activity.payTypeLayout.addView(activity.checkoutButton);
			activity.loadingLayout.setVisibility(View.GONE);
			break;
		case 1:
			activity.loadingLayout.setVisibility(View.VISIBLE);
			activity.loadingBar.setVisibility(View.GONE);
			activity.reloadView.setVisibility(View.VISIBLE);
			break;
		case 3:
			activity.showDialog(1, msg.getData());
			break;
		case 4:
			activity.dismissPaypalDialog();
			break;
		case 5:
			activity.loadingBar.setVisibility(View.VISIBLE);
			break;
		}
	}

}
