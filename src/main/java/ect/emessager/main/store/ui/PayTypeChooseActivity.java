/*
 * Shows one product passed in from the store screen and lets the user pay for it by Alipay or
 * PayPal, picking the active path from RegionInfo's language. Product data arrives in the
 * launching intent's "fromStore" bundle and is kept in fields, with the ids in statics, for the
 * pay paths to read later. PayPal setup runs on a PayPalInitThread that reports to payHandler.
 * Payment runs on a PayProcessTask through startPay, and the PayPal outcome returns in
 * onActivityResult under request code 1. Progress dialogs are built in onCreateDialog and kept in
 * fields so the dismiss methods can close them.
 */
package ect.emessager.main.store.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;

import ect.emessager.common.DialogStyles;
import ect.emessager.common.LayoutIds2;
import ect.emessager.common.StringIds;
import ect.emessager.common.ViewIds;
import ect.emessager.common.ViewIds2;
import ect.emessager.network.NetworkUtil;
import ect.emessager.sim.Logger;
import ect.emessager.sim.RegionInfo;
import ect.emessager.main.OperationResult;
import ect.emessager.main.ui.TitleBar;
import ect.emessager.main.pay.PayHelper;
import ect.emessager.main.pay.alipay.AlipayPayer;
import ect.emessager.main.payment.PayOrderBuilder;
import ect.emessager.main.payment2.PayPalResultHandler;
import ect.emessager.main.payment2.PaymentResult;

/**
 * This activity provide two payment ways:One is alipay ,the other is paypal.
 * 
 */
public class PayTypeChooseActivity extends Activity implements View.OnClickListener {
	/**
	 * Static, so every instance and other classes in the package see the last values loaded by
	 * onCreate; the Alipay path passes both to PayOrderBuilder.pay.
	 */
	public static int productTypeId;
	public static int productDateId;

	private Button payPalButton;
	/**
	 * Strings copied from the store bundle: priceRmb goes into the Alipay order, and priceDollar
	 * is only shown, in the en_US price line.
	 */
	private String priceRmb, priceDollar, priceEmonney;
	private TextView subjectView;
	private TextView bodyView;
	private TextView priceView;

	private Button alipayButton;
	Button alipayPayButton;

	private LinearLayout swapLayout;
	private TextView swapMsgView;

	/**
	 * Receives the numeric codes posted by PayPalInitThread; it is built in the constructor, so it
	 * already exists when runInitTask starts a thread.
	 */
	public Handler payHandler;

	/**
	 * Last value passed to startPay: 1 when the checkout button is clicked, 2 after the PayPal
	 * activity returns RESULT_OK.
	 */
	int payType;
	int messageNo = 0;

	private ProgressDialog paypalDialog;

	private ProgressDialog transactionDialog;

	private ProgressDialog alipayDialog;

	/**
	 * A StartupTask that gets codes 3 and 4 around the Alipay order request in onClick and is also
	 * handed to AlipayPayer.startAlipay.
	 */
	private Handler alipayHandler;

	RelativeLayout loadingLayout;
	TextView reloadView;
	ProgressBar loadingBar;

	CheckoutButton checkoutButton;
	LinearLayout payTypeLayout;
	PayPal pp;

	private Button hiddenButtonOne;
	private Button hiddenButtonTwo;
	PaymentResult payConfig;

	String productSubject;
	String productBody;
	Context context;

	/**
	 * Both handlers are created here, before onCreate, so the click and thread paths can post to
	 * them right away.
	 */
	public PayTypeChooseActivity() {
		alipayHandler = new StartupTask(this);
		payHandler = new PayTypeHandler(this);
	}

	/**
	 * Stores the method, then runs a new PayProcessTask with the same value as its argument.
	 */
	void startPay(int payType) {
		this.payType = payType;
		PayProcessTask task = new PayProcessTask(this);
		task.execute(payType);
	}

	/**
	 * Dismisses and clears the field, so repeated calls do nothing; any exception thrown by
	 * dismiss is printed and swallowed.
	 */
	public void dismissAlipayDialog() {
		try {
			if (null != this.alipayDialog) {
				this.alipayDialog.dismiss();
				this.alipayDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The price line is the dollar label + priceDollar + "(USD)" for en_US, e.g. "4.99" gives
	 * label + "4.99(USD)", and otherwise the rmb label + priceRmb + the rmb unit. A swapState of 1
	 * shows swapMsg; any other value hides the whole swap layout.
	 */
	protected void showProductInfo(int swapState, String swapMsg) {
		subjectView = (TextView) findViewById(ViewIds.productSubjectText);
		subjectView.setText(productSubject);

		bodyView = (TextView) findViewById(ViewIds.productBodyText);
		bodyView.setText(productBody);

		priceView = (TextView) findViewById(ViewIds.productPriceText);
		String price;
		if (RegionInfo.getLanguage().equals("en_US")) {
			price = getString(StringIds.priceDollarLabel) + priceDollar + "(USD)";
		} else {
			price = getString(StringIds.priceRmbLabel) + priceRmb
					+ getString(StringIds.priceRmbUnit);

		}

		priceView.setText(price);

		if (swapState == 1) {
			swapMsgView = (TextView) findViewById(ViewIds.swapMsgText);
			swapMsgView.setText(swapMsg);
		} else {
			swapLayout = (LinearLayout) findViewById(ViewIds.swapLayout);
			swapLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Each call starts a new PayPalInitThread; the result comes back only through payHandler
	 * messages, not as a return value.
	 */
	public void runInitTask(StoreInitType initType) {
		Thread thread = new PayPalInitThread(this, initType);
		thread.start();
	}

	public void dismissPaypalDialog() {
		try {
			if (null != paypalDialog) {
				paypalDialog.dismiss();
				paypalDialog = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void dismissTransactionDialog() {
		try {
			if (null != transactionDialog) {
				transactionDialog.dismiss();
				transactionDialog = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Called when paypal activity is finished.
	 * 
	 * @param requestCode
	 * @param resultCode
	 *            -1 means pay success,0 means cancel,2 means pay fail.
	 * @param intent
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Only request code 1 is handled. RESULT_OK moves on to startPay(2), while cancel and code
		// 2 both show the result dialog built from PayPalResultHandler's static fields. Other
		// request codes return without calling super.
		if (requestCode == 1) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				startPay(2);
				break;
			case Activity.RESULT_CANCELED:
				PayHelper.showPayResult(this,
						PayPalResultHandler.payerId, PayPalResultHandler.payerEmail + PayPalResultHandler.invoiceId, DialogStyles.resultStyle);
				break;
			case 2:
				PayHelper.showPayResult(this,
						PayPalResultHandler.payerId, PayPalResultHandler.payerEmail + PayPalResultHandler.invoiceId, DialogStyles.resultStyle);
				break;
			}
			super.onActivityResult(requestCode, resultCode, intent);
			return;
		} else {
			return;
		}
	}

	/**
	 * Go to the specific pay way according to the user's choice.
	 * 
	 */
	@Override
	public void onClick(View view) {
		// alipay button
		if (view.getId() == ViewIds.alipayPayButton) {
			// Code 3 is sent to alipayHandler before the order request, and code 4 after the try
			// block.
			if (NetworkUtil.isNetworkAvailable(this)) {
				alipayHandler.sendEmptyMessage(3);
				try {
					PayOrderBuilder pob = new PayOrderBuilder();
					OperationResult result = pob.pay(this, productTypeId,
							productDateId, productSubject, productBody,
							priceRmb);
					// A null result shows the order-failed toast. A resultCode other than 1
					// returns with no message, so only code 1 goes on to Alipay, with resultInfo
					// as the order string.
					if (null == result) {
						Toast.makeText(this, StringIds.payOrderFailed,
								Toast.LENGTH_SHORT).show();
						return;
					} else {
						if (result.resultCode != 1)
							return;
						Logger.info("pay", "start alipay Info:"
								+ result.resultInfo);
						AlipayPayer alipayer = new AlipayPayer();
						boolean installed = alipayer.startAlipay(
								result.resultInfo, alipayHandler, 1, this);
						// Only when startAlipay returns true is any earlier loading dialog
						// dismissed and replaced, so the field never holds two open dialogs.
						if (installed) {
							dismissAlipayDialog();
							alipayDialog = PayHelper.createProgressDialog(this, null,
									getString(StringIds.alipayLoading), false, true);
						}
					}
				} catch (Exception e) {
					// Any exception from building or launching the order ends in the same generic
					// pay-error toast.
					Toast.makeText(this, StringIds.payError,
							Toast.LENGTH_SHORT).show();
				}
				alipayHandler.sendEmptyMessage(4);
			} else {
				Toast.makeText(this, StringIds.networkUnavailable,
						Toast.LENGTH_SHORT).show();
			}
		}
		// paypal button
		else if (view == checkoutButton) {
			// The checkout button is matched by object identity against the checkoutButton field,
			// not by view id.
			if (NetworkUtil.isNetworkAvailable(this)) {
				startPay(1);
			} else {
				Toast.makeText(this, StringIds.networkUnavailable,
						Toast.LENGTH_SHORT).show();
			}
		} else if (view.getId() == ViewIds.reloadText) {
			// Tapping the reload text runs the reloadInit path, which sends code 5 before it
			// initializes.
			if (NetworkUtil.isNetworkAvailable(this)) {
				this.runInitTask(StoreInitType.reloadInit);
			} else {
				Toast.makeText(this, StringIds.networkUnavailable,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The custom title must be requested before setContentView, so it comes first in onCreate.
		super.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.setTheme(ViewIds2.viewSecond);
		super.onCreate(savedInstanceState);
		// onCreateDialog and PayPalInitThread both use context, so it must be set before
		// runInitTask can run below.
		context = this;
		super.setContentView(LayoutIds2.payTypeChoose);

		Intent intent = getIntent();
		if (null != intent) {
			// Without a "fromStore" bundle the product fields stay null and showProductInfo is
			// skipped, which leaves the layout's own text in place.
			Bundle bundle = intent.getBundleExtra("fromStore");
			if (null != bundle) {
				productTypeId = bundle.getInt("productTypeId");
				productDateId = bundle.getInt("productDateId");
				productSubject = bundle.getString("productShowSubject");
				productBody = bundle.getString("productShowBody");
				priceRmb = bundle.getString("priceRmb");
				priceEmonney = bundle.getString("priceEmonney");
				priceDollar = bundle.getString("priceDollar");
				int swapState = bundle.getInt("swapState");
				String swapMsg = bundle.getString("swapMsg");
				showProductInfo(swapState, swapMsg);
			}
		}
		// Alipay button
		alipayButton = (Button) findViewById(ViewIds.alipayButton);
		// PayPal button
		payPalButton = (Button) findViewById(ViewIds.payPalButton);
		hiddenButtonOne = (Button) findViewById(ViewIds.hiddenButtonOne);

		alipayPayButton = (Button) findViewById(ViewIds.alipayPayButton);

		payTypeLayout = (LinearLayout) findViewById(ViewIds.payTypeLayout);

		hiddenButtonTwo = (Button) findViewById(ViewIds.hiddenButtonTwo);

		// hiddenButtonTwo and the loading layout start hidden for every language.
		hiddenButtonTwo.setVisibility(Button.GONE);

		loadingLayout = (RelativeLayout) findViewById(ViewIds.loadingLayout);
		reloadView = (TextView) findViewById(ViewIds.reloadText);
		loadingLayout.setVisibility(RelativeLayout.GONE);
		reloadView.setOnClickListener(this);

		loadingBar = (ProgressBar) findViewById(ViewIds.loadingBar);

		// Outside en_US, the Alipay pay button is wired and the payment-type layout is hidden. In
		// en_US, the Alipay pay button is hidden too and PayPal initialization starts at once.
		if (!RegionInfo.getLanguage().equals("en_US")) {
			alipayButton.setVisibility(View.GONE);
			payPalButton.setVisibility(View.GONE);
			hiddenButtonOne.setVisibility(TextView.GONE);
			alipayPayButton.setOnClickListener(this);
			hiddenButtonOne.setOnClickListener(this);
			payTypeLayout.setVisibility(View.GONE);
		} else {
			alipayButton.setVisibility(View.GONE);
			payPalButton.setVisibility(View.GONE);
			hiddenButtonOne.setVisibility(TextView.GONE);
			alipayPayButton.setVisibility(View.GONE);
			runInitTask(StoreInitType.firstInit);
		}
	}

	/**
	 * Id 1 builds the PayPal loading dialog and id 2 the transaction dialog, both indeterminate
	 * and cancelable. A bundle supplies "title" and "msg", otherwise fixed English text is used.
	 * Each dialog is also stored in its field for the matching dismiss method, and any other id
	 * returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle bundle) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			if (null != bundle) {
				paypalDialog = ProgressDialog.show(context,
						bundle.getString("title"), bundle.getString("msg"),
						true, true);
			} else {
				paypalDialog = ProgressDialog.show(context, "paypal",
						"paypal loading...", true, true);
			}
			dialog = paypalDialog;
			break;
		case 2:
			if (null != bundle) {
				transactionDialog = ProgressDialog.show(context,
						bundle.getString("title"), bundle.getString("msg"),
						true, true);
			} else {
				transactionDialog = ProgressDialog.show(context, "paypal",
						"Transaction processing...", true, true);
			}
			dialog = transactionDialog;
			break;
		}

		return dialog;
	}

	/**
	 * Only the Alipay dialog is closed here; the PayPal and transaction dialogs are left as they
	 * are.
	 */
	@Override
	public void onDestroy() {
		try {
			this.dismissAlipayDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Back finishes the activity and reports the key as handled, while any other key returns false
	 * without calling super. The event argument is never read, which is why BackKeyCancelListener
	 * can pass null.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Logger.info("pay", "AliPayActivity onKeyDown back");
			PayTypeChooseActivity.this.finish();

			processed = true;
		}
		return processed;
	}

	/**
	 * The store title is set on every resume, before super.onResume.
	 */
	@Override
	protected void onResume() {
		TitleBar.getInstance(this).setTitle(StringIds.storeFlag, true);
		super.onResume();
	}
}
