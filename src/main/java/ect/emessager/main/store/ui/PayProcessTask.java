/*
 * Background task that runs one payment step, chosen by the integer passed to execute. Step 1
 * resolves a PayPal payment configuration into activity.payConfig, and handlePayResult then
 * launches the PayPal checkout. Steps 2 and 3 wait, query the payment state through PayHelper, and
 * show the returned title and message. The worker records the step under doType so handlePayResult
 * picks the matching UI action. onPreExecute first opens dialog 2 as a transaction dialog.
 */
package ect.emessager.main.store.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalPayment;

import ect.emessager.common.DialogStyles;
import ect.emessager.common.StringIds;
import ect.emessager.sim.Logger;
import ect.emessager.main.pay.PayHelper;
import ect.emessager.main.payment2.PayPalResultHandler;
import ect.emessager.main.payment2.PaymentResolver;

import java.util.HashMap;

class PayProcessTask extends AsyncTask<Integer, Integer, HashMap<String, String>> {

	final PayTypeChooseActivity activity;

	PayProcessTask(PayTypeChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	protected HashMap<String, String> doInBackground(Integer... params) {

		return runPayStep(params);
	}

	protected HashMap<String, String> runPayStep(Integer... params) {
		HashMap<String, String> payStateResult = new HashMap<String, String>();

		switch (params[0]) {
		case 1:
			payStateResult.put("doType", "1");
			// payConfig is written on the worker thread and read in handlePayResult; AsyncTask
			// makes doInBackground's writes visible to onPostExecute.
			activity.payConfig = new PaymentResolver().resolvePayment(activity, PayTypeChooseActivity.productTypeId, PayTypeChooseActivity.productDateId, activity.productSubject, activity.productBody);

			if (activity.payConfig != null) {
				payStateResult.put("doResult", "paypalGetOrderSuccess");
			} else {
				payStateResult.put("doResult", "paypalGetOrderFail");
			}
			break;
		case 2:
			// wait before querying the PayPal payment state
			try {
				Thread.sleep(8000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// buildPayState returns a new map that replaces the one created above, so doType is
			// added only when that map is non-empty.
			payStateResult = new PayHelper().buildPayState(activity, PayTypeChooseActivity.productTypeId, 112, true);
			if (payStateResult.size() > 0) {
				// isDisposePayResult chooses the follow-up: 0 starts PayHelper's VIP timer with
				// the same product and code, while -1, 1 and any other value do nothing more. All
				// values are then tagged with doType.
				switch (Integer.parseInt(payStateResult.get("isDisposePayResult"))) {
				case -1:
					break;
				case 0:
					Logger.info("pay", "paypal start timer get vip...");
					new PayHelper().startTimerGetVip(activity, PayTypeChooseActivity.productTypeId, 112);
					break;
				case 1:
					Logger.info("pay", "paypal transaction success...");
					break;
				}
				payStateResult.put("doType", "2");
			} 
			break;
		case 3:
			// wait before querying the Alipay payment state
			try {
				Thread.sleep(8000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Same sequence as step 2, with 101 in place of 112 and different log text.
			payStateResult = new PayHelper().buildPayState(activity, PayTypeChooseActivity.productTypeId, 101, true);
			if (payStateResult.size() > 0) {
				switch (Integer.parseInt(payStateResult.get("isDisposePayResult"))) {
				case -1:
					break;
				case 0:
					Logger.info("pay", "alipay start timer get vip...");
					new PayHelper().startTimerGetVip(activity, PayTypeChooseActivity.productTypeId, 101);
					break;
				case 1:
					Logger.info("pay", "alipay transaction success...");
					break;
				}
				payStateResult.put("doType", "3");
			} 
			break;
		}

		return payStateResult;
	}

	protected void handlePayResult(HashMap<String, String> payStateResult) {
		// An empty map changes no dialog. Steps 2 and 3 produce one when buildPayState yields
		// nothing, and any step number other than 1 to 3 always does.
		if (payStateResult.size() > 0) {
			switch (Integer.parseInt(payStateResult.get("doType"))) {
			case 1:
				String doResult = payStateResult.get("doResult");
				if (doResult.equals("paypalGetOrderSuccess")) {
					if (activity.payConfig != null) {
						PayPalPayment payment = activity.payConfig.payment;
						if (payment != null) {

							// The PayPal instance is fetched only when the activity does not
							// already hold one. If it is still null afterwards, no checkout
							// starts.
							if (activity.pp == null) {
								activity.pp = PayPal.getInstance();
							}
							if (activity.pp != null) {
								Intent checkoutIntent = activity.pp.checkout(payment, activity, new PayPalResultHandler());
								activity.dismissTransactionDialog();
								// Android returns the checkout result to the activity's
								// onActivityResult with request code 1.
								activity.startActivityForResult(checkoutIntent, 1);
							}
						} else {
							activity.dismissTransactionDialog();
							// A resolved config without a payment shows its msg in a result dialog
							// instead of starting the checkout.
							PayHelper.showPayResult(activity, activity.context.getString(StringIds.payResultTitle), activity.payConfig.msg, DialogStyles.defaultStyle);
						}
					} else {
						activity.dismissTransactionDialog();
					}
				} else if (doResult.equals("paypalGetOrderFail")) {
					activity.dismissTransactionDialog();
				}
				break;
			case 2:
			case 3:
				activity.dismissTransactionDialog();
				String title = payStateResult.get("title");
				String msg = payStateResult.get("msg");
				PayHelper.showPayResult(activity, title, msg, DialogStyles.defaultStyle);
				break;
			default:
				activity.dismissTransactionDialog();
				break;
			}
		}
		super.onPostExecute(payStateResult);
	}

	@Override
	protected void onPostExecute(HashMap<String, String> payStateResult) {
		handlePayResult(payStateResult);
	}

	@Override
	protected void onPreExecute() {
		Bundle transactionDialogbundle = new Bundle();
		// Title and message follow activity.payType, not the step passed to execute. A payType
		// outside 1 to 3 shows dialog 2 with an empty bundle.
		switch (activity.payType) {
		case 1:
			transactionDialogbundle.putString("title", "Transaction");
			transactionDialogbundle.putString("msg", "transaction processing...");
			break;
		case 2:
			transactionDialogbundle.putString("title", "pay success");
			transactionDialogbundle.putString("msg", "transaction processing...");
			break;
		case 3:
			transactionDialogbundle.putString("title", activity.getString(StringIds.transactionTitle));
			transactionDialogbundle.putString("msg", activity.getString(StringIds.transactionMessage));

			break;
		}
		// Removing dialog 2 first makes Android create it again, so onCreateDialog receives this
		// bundle instead of reusing the cached dialog.
		activity.removeDialog(2);
		activity.showDialog(2, transactionDialogbundle);

		super.onPreExecute();

	}

}
