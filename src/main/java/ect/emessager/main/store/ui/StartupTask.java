package ect.emessager.main.store.ui;

import android.os.Handler;
import android.os.Message;

import ect.emessager.common.DialogStyles;
import ect.emessager.common.StringIds;
import ect.emessager.main.pay.PayHelper;
import ect.emessager.main.pay.PayResultParser;
import ect.emessager.main.payment.PayOrderBuilder;

/**
 * Alipay handler of PayTypeChooseActivity. Message 1 carries the Alipay result string: status 9000
 * with success="true" starts the VIP check (pay step 3), any other result is shown with its error
 * text. Messages 3 and 4, sent around the order request (4 is skipped when the request fails),
 * change nothing.
 */
class StartupTask extends Handler {

	final PayTypeChooseActivity activity;

	StartupTask(PayTypeChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.dismissAlipayDialog();
			String result = (String) msg.obj;
			PayResultParser parser = new PayResultParser();
			int status = parser.parseResultStatus(result);
			if (status == 9000 && parser.isSuccess(result)) {
				activity.startPay(3);
			} else {
				PayHelper.showPayResult(activity, activity.getString(StringIds.pay_title),
						new PayOrderBuilder().getErrorMessage(activity, status), DialogStyles.ALERT);
			}
			break;
		}
	}

}
