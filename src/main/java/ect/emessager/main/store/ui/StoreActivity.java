/*
 * Lists products from the local SQLite store. After the user selects one and confirms, it either
 * starts a StoreQueryTask or goes straight to PayTypeChooseActivity with a bundle describing the
 * product. The selection lives in static fields shared with the rest of the package, and
 * buildPayBundle turns selectedProduct into the keys that PayTypeChooseActivity.onCreate reads.
 * Loading and retry dialogs are made in onCreateDialog, and the cursor opened in initViews is
 * closed in onDestroy.
 */
package ect.emessager.main.store.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ect.emessager.common.LayoutIds2;
import ect.emessager.common.StringIds;
import ect.emessager.common.ViewIds;
import ect.emessager.common.ViewIds2;
import ect.emessager.network.NetworkUtil;
import ect.emessager.sim.DeviceInfo;
import ect.emessager.sim.Logger;
import ect.emessager.sim.RegionInfo;
import ect.emessager.main.ui.TitleBar;
import ect.emessager.main.shareui.AlertDialogBuilder;
import ect.emessager.main.shareui.CustomAlertDialog;
import ect.emessager.main.store.ProductListReader;
import ect.emessager.main.store.bean.ProductInfo;
import ect.emessager.main.user.db.USQLiteOption;
import ect.emessager.main.user.vip.VipPermission;

import java.util.ArrayList;

/**
 * This activity shows the product information and starts the payment of the
 * selected product.
 */
public class StoreActivity extends Activity implements View.OnClickListener {

	Cursor cursor;
	ListView productList = null;

	/**
	 * product select
	 */
	static int selectedIndex = -1;

	/**
	 * States passed to StoreQueryTask: stateInit when a purchase needs the query first, stateSwap
	 * when the upgrade layout is tapped.
	 */
	public final int stateNone = 0;
	public final int stateInit = 1;
	public final int stateSwap = 2;

	/**
	 * Dialog ids for onCreateDialog: 1 is the loading progress dialog, 2 the retry alert.
	 */
	private final int stateLoad = 1;
	private final int stateRetry = 2;

	/**
	 * Static; startSwapTask sets it to the state it runs.
	 */
	static int swapState;

	static ProductInfo selectedProduct;
	Context context;
	CustomAlertDialog confirmDialog;

	RelativeLayout upgradeLayout;
	LinearLayout emptyLayout;
	ProgressBar loadingBar;
	TextView emptyText;

	ProgressDialog loadingDialog;
	Handler handler;

	private Button confirmButton;

	public StoreActivity() {
		handler = new StoreHandler(this);
	}

	/**
	 * Needs a non-null selectedProduct. For en_US, the subject is the app label, a space and the
	 * VIP message, and the body is the price line, a newline and the note. Other languages add the
	 * formatted period and a suffix to the subject and put "。" before the note.
	 */
	final Bundle buildPayBundle(int swapState, String hintmsg) {

		String productSubject;
		String productBody;
		if (RegionInfo.getLanguage().equals("en_US")) {
			productSubject = DeviceInfo.getAppLabel(context)
					+ " "
					+ VipPermission
							.getVipMessage(context, selectedProduct.productTypeId);
			productBody = getString(StringIds.priceLabel)
					+ ": "
					+ new ProductListReader().formatPrice(context,
							selectedProduct.productData,
							selectedProduct.priceRmb,
							selectedProduct.priceEmonney,
							selectedProduct.priceDollar) + "\n"
					+ getString(StringIds.productNote);
		} else {

			productSubject = DeviceInfo.getAppLabel(context)
					+ " "
					+ VipPermission
							.getVipMessage(context, selectedProduct.productTypeId)
					+ new ProductListReader().formatPeriod(context,
							selectedProduct.productData)
					+ getString(StringIds.productSubjectSuffix);
			productBody = getString(StringIds.priceLabel)
					+ ": "
					+ new ProductListReader().formatPrice(context,
							selectedProduct.productData,
							selectedProduct.priceRmb,
							selectedProduct.priceEmonney,
							selectedProduct.priceDollar) + "。"
					+ getString(StringIds.productNote);
		}

		Bundle bundle = new Bundle();
		bundle.putInt("productTypeId", selectedProduct.productTypeId);
		bundle.putInt("productDateId", selectedProduct.productDataId);
		bundle.putString("productShowSubject", productSubject);
		bundle.putString("productShowBody", productBody);
		bundle.putString("priceRmb", selectedProduct.priceRmb);
		bundle.putString("priceDollar", selectedProduct.priceDollar);
		bundle.putString("priceEmonney", selectedProduct.priceEmonney);
		bundle.putInt("swapState", swapState);
		bundle.putString("swapMsg", hintmsg);

		return bundle;
	}

	/**
	 * Wraps the bundle under "fromStore", the extra PayTypeChooseActivity reads in onCreate.
	 */
	void startPayActivity(Bundle bundle) {
		Intent intent = new Intent();
		intent.putExtra("fromStore", bundle);
		intent.setClass(context, PayTypeChooseActivity.class);
		startActivity(intent);
	}

	/**
	 * The parameter shadows the field of the same name; whatever state is passed is stored in
	 * swapState and handed to the task.
	 */
	private void startSwapTask(Integer stateInit) {
		swapState = stateInit;
		StoreQueryTask task = new StoreQueryTask(this);
		task.execute(stateInit);
	}

	/**
	 * Returns false when the user is already a VIP, when the stored VIP type equals the selected
	 * product's type, or in en_US. Otherwise it returns true, e.g. a non-VIP outside en_US with
	 * stored type 2 who picks type 3 gets true.
	 */
	private boolean needsPurchase() {
		int beforeId = VipPermission.getVipType(context);
		boolean result;
		if (new VipPermission().isVip(context) || (beforeId == selectedProduct.productTypeId) || RegionInfo.getLanguage().equals("en_US"))
			result = false;
		else
			result = true;

		return result;
	}

	/**
	 * With rows, the list gets single-choice mode and a ProductListReader adapter, and the upgrade
	 * layout is hidden. With a null or empty cursor, the empty layout and loading bar are hidden
	 * and the no-products text is set.
	 */
	protected void initViews() {
		productList = (ListView) this.findViewById(ViewIds.productList);

		confirmButton = (Button) this.findViewById(ViewIds.confirmButton);
		confirmButton.setOnClickListener(this);

		emptyLayout = (LinearLayout) this.findViewById(ViewIds.emptyLayout);
		// "reloading" view
		upgradeLayout = (RelativeLayout) this.findViewById(ViewIds.upgradeLayout);
		upgradeLayout.setOnClickListener(this);
		loadingBar = (ProgressBar) this.findViewById(ViewIds.storeLoadingBar);
		emptyText = (TextView) this.findViewById(ViewIds.emptyText);
		// get product list
		cursor = USQLiteOption.queryProductFunctions(context);
		if (null != cursor && cursor.getCount() > 0) {
			upgradeLayout.setVisibility(RelativeLayout.GONE);
			productList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			ProductListReader reader = new ProductListReader();
			productList.setAdapter(reader.buildResult(context, cursor));
		} else {
			emptyLayout.setVisibility(RelativeLayout.GONE);
			loadingBar.setVisibility(ProgressBar.GONE);
			this.emptyText.setText(getString(StringIds.noProducts));
		}
	}

	/**
	 * Runs the stateInit query only when the network is available; otherwise it shows a long
	 * toast.
	 */
	protected void startInitTask() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			startSwapTask(stateInit);
		} else {
			Toast.makeText(context, getString(StringIds.networkUnavailable), Toast.LENGTH_LONG)
					.show();
		}
	}

	protected void bindItemClick() {
		productList.setOnItemClickListener(new StoreItemClickListener(this));
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == ViewIds.confirmButton) {
			if (NetworkUtil.isNetworkAvailable(this.context)) {
				// Confirming needs the list to report itself selected and selectedIndex to be set.
				// The index is read against ProductListReader's static product list.
				boolean isSelect = productList.isSelected();
				if (isSelect == false) {
					Toast.makeText(context, getString(StringIds.selectProductHint),
							Toast.LENGTH_LONG).show();
				} else {
					if (selectedIndex != -1) {
						ArrayList<ProductInfo> products = ProductListReader
								.getProducts();
						if (products.size() > 0) {
							selectedProduct = products.get(selectedIndex);

							if (null != selectedProduct) {
								Logger.info("store", "productDataId:"
										+ selectedProduct.productDataId
										+ "productTypeId:"
										+ selectedProduct.productTypeId
										+ "priceRmb:"
										+ selectedProduct.priceRmb);
								// If a purchase is needed, the stateInit query runs. Otherwise it
								// goes straight to payment with swap state 2 and an empty hint,
								// and PayTypeChooseActivity hides its swap layout for any state
								// other than 1.
								if (needsPurchase()) {
									startInitTask();
								} else {
									startPayActivity(this
											.buildPayBundle(
													2,
													""));
								}
							}

						}
					}
				}

			} else {
				Toast.makeText(context, getString(StringIds.networkUnavailable),
						Toast.LENGTH_LONG).show();
			}
		} else if (view.getId() == ViewIds.upgradeLayout) {
			// Tapping the upgrade layout reruns the query in stateSwap when the network is
			// available.
			if (NetworkUtil.isNetworkAvailable(this)) {
				startSwapTask(stateSwap);
			} else {
				Toast.makeText(context, getString(StringIds.networkUnavailable),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.setTheme(ViewIds2.viewSecond);
		super.onCreate(savedInstanceState);
		// initViews queries with context, so context is set first, and bindItemClick needs the
		// productList that initViews finds.
		context = this;
		super.setContentView(LayoutIds2.store);
		initViews();
		bindItemClick();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case stateLoad:
			loadingDialog = ProgressDialog.show(this,
					getString(StringIds.storeDialogText),
					getString(StringIds.loadingMessage), true, true);
			dialog = loadingDialog;
			break;
		// The retry alert's OK button is handled by a StoreCancelListener.
		case stateRetry:
			confirmDialog = new AlertDialogBuilder(context)
					.setMessage(
							getString(StringIds.storeDialogText))
					.setTitle(getString(StringIds.storeRetryText))
					.setPositiveButton(getString(StringIds.okButton),
							new StoreCancelListener(this))
					.setCancelable(true).create();
			dialog = confirmDialog;
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// Closes the cursor opened in initViews, which may be null if the query returned none.
		if (cursor != null) {
			cursor.close();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		TitleBar.getInstance(this).setTitle(StringIds.storeFlag, true);
		super.onResume();
	}
}
