/*
 * Initializes the PayPal library off the UI thread and reports progress and outcome to the owning
 * activity's payHandler as numeric message codes. The reload path sends code 5, pauses half a
 * second, initializes, then sends 0 if the library reports itself initialized or 1 otherwise. The
 * first-load path sends code 3 with a title and message bundle, initializes, sends 0 or 1 the same
 * way, then sends 4.
 */
package ect.emessager.main.store.ui;

import android.os.Bundle;
import android.os.Message;

import com.paypal.android.MEP.PayPal;

import ect.emessager.main.payment2.PayPalService;

class PayPalInitThread extends Thread {
		final PayTypeChooseActivity activity;
		private final StoreInitType initType;

		PayPalInitThread(PayTypeChooseActivity activity, StoreInitType initType) {
			this.activity = activity;
			this.initType = initType;
		}

		@Override
		public void run() {
			switch (initType) {
			case reloadInit:
				activity.payHandler.sendEmptyMessage(5);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				PayPalService payService = new PayPalService(activity.context);
				payService.initPayPal(activity.context);
				PayPal pp = PayPal.getInstance();
				if (pp.isLibraryInitialized()) {
					activity.payHandler.sendEmptyMessage(0);
				} else {
					activity.payHandler.sendEmptyMessage(1);
				}
				break;
			case firstInit:
				int messageNo = 3;
				// Unlike the reload path, this message carries a bundle under the "title" and
				// "msg" keys, the same keys PayTypeChooseActivity.onCreateDialog reads.
				Message message = new Message();
				message.what = messageNo;
				Bundle bundle = new Bundle();
				bundle.putString("title", "paypal");
				bundle.putString("msg", "paypal loading...");
				message.setData(bundle);
				activity.payHandler.sendMessage(message);
				PayPalService payService_detail = new PayPalService(
						activity.context);
				payService_detail.initPayPal(activity.context);
				PayPal pp_detail = PayPal.getInstance();
				if (pp_detail.isLibraryInitialized()) {
					activity.payHandler.sendEmptyMessage(0);
				} else {
					activity.payHandler.sendEmptyMessage(1);
				}
				messageNo = 4;
				activity.payHandler.sendEmptyMessage(messageNo);
				break;
			}
		}
	}
