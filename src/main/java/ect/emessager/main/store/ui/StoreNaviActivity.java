/*
 * Store menu screen where each button opens another activity or a web page, and opening it starts
 * a background VIP/server refresh when needed. initViews first calls refreshVipInfo. That runs
 * RefreshServeTask with 1 when VipPermission's iius flag is false, or with 0 when the flag is set
 * but the stored eid is blank, and only logs when offline. The activation-code button and the ad
 * bar are hidden for en_US.
 */
package ect.emessager.main.store.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import ect.emessager.common.LayoutIds;
import ect.emessager.common.LayoutIds2;
import ect.emessager.common.StringIds;
import ect.emessager.common.ViewIds;
import ect.emessager.common.ViewIds2;
import ect.emessager.network.NetworkUtil;
import ect.emessager.sim.Logger;
import ect.emessager.sim.RegionInfo;
import ect.emessager.main.ui.TitleBar;
import ect.emessager.main.user.UserStore;
import ect.emessager.main.user.ui.UserCenterActivity;
import ect.emessager.main.user.vip.VipPermission;

public class StoreNaviActivity extends Activity implements View.OnClickListener {

	private final String separator = ":";
	/**
	 * Filled from UserStore only on the flag-set branch of refreshVipInfo.
	 */
	private String eid = "";
	private String lastEid = "";

	/**
	 * get user info and  server list
	 */
	private void refreshVipInfo() {
		boolean iiusFlag = VipPermission.getIiusFlag(this);
		if (iiusFlag == false) {
			if (NetworkUtil.isNetworkAvailable(this)) {
				Logger.info("vip", "refreshTask IsInitServe...");
				// initServerList
				RefreshServeTask refreshTask = new RefreshServeTask(this);
				refreshTask.execute(1);
			} else {
				Logger
						.info(
										"vip",
										""
												+ "The current network cannot be used when"
												+ " StoreNaviActivity refreshTask IsInitServe...");
			}
		} else {
			eid = UserStore.getStoredEid(this);
			// A nonblank stored eid means no task runs; only a blank one triggers the argument-0
			// refresh.
			if (!UserStore.isNotBlank(eid)) {
				if (NetworkUtil.isNetworkAvailable(this)) {
					Logger.info("vip", "refreshTask refresh_eid...");

					RefreshServeTask refreshTask = new RefreshServeTask(this);
					refreshTask.execute(0);
				} else {
					Logger
							.info("vip",
									""
											+ "The current network cannot be "
											+ "used when StoreNaviActivity " +
											"refreshTask refresh_eid...");
				}
			}

		}
	}

	TextView balanceText;
	TextView vipText;
	private Button storeButton;
	private Button aboutProductButton;
	private Button consumeRecordButton;
	private Button activeCodeButton;
	private Button userCenterButton;
	private Button serviceButton;
	private ImageButton backButton;
	private FrameLayout adLayout;

	/**
	 * view configuration
	 */
	private void initViews() {
		// The refresh is started before any view is looked up, and it reads no views itself.
		refreshVipInfo();
		// user center
		userCenterButton = (Button) findViewById(ViewIds.userCenterButton);
		// The user-center button is hidden, though onClick still routes its id.
		userCenterButton.setVisibility(Button.GONE);
		backButton = (ImageButton) findViewById(ViewIds.backButton);
		backButton.setOnClickListener(this);
		// product information
		storeButton = (Button) findViewById(ViewIds.storeButton);
		storeButton.setOnClickListener(this);
		// learn about Product
		aboutProductButton = (Button) findViewById(ViewIds.aboutProductButton);
		aboutProductButton.setOnClickListener(this);
		// learn about consume
		consumeRecordButton = (Button) findViewById(ViewIds.consumeRecordButton);
		consumeRecordButton.setOnClickListener(this);
		// active code
		activeCodeButton = (Button) findViewById(ViewIds.activeCodeButton);
		activeCodeButton.setOnClickListener(this);
		if (RegionInfo.getLanguage().equals("en_US")) {
			activeCodeButton.setVisibility(View.GONE);
		}
		// service
		serviceButton = (Button) findViewById(ViewIds.serviceButton);
		serviceButton.setOnClickListener(this);

		// ad bar
		adLayout = (FrameLayout) findViewById(ViewIds.adLayout);
		if (RegionInfo.getLanguage().equals("en_US")) {
			adLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * page jump
	 */
	@Override
	public void onClick(View view) {
		// Routes by view id, and each branch except back and service starts one activity.
		int viewId = view.getId();
		if (viewId == ViewIds.storeButton) {
			startActivity(new Intent(this, StoreActivity.class));
		} else if (viewId == ViewIds.aboutProductButton) {
			startActivity(new Intent(this, AboutProductActivity.class));
		} else if (viewId == ViewIds.consumeRecordButton) {
			startActivity(new Intent(this,
					AboutConsumeOrderRecordActivity.class));
		} else if (viewId == ViewIds.activeCodeButton) {
			startActivity(new Intent(this, InputActiveCodeActivity.class));
		} else if (viewId == ViewIds.userCenterButton) {
			startActivity(new Intent(this, UserCenterActivity.class));
		} else if (viewId == ViewIds.backButton) {
			// back button finishes this activity, then plays the transition below
			finish();
		} else if (viewId == ViewIds.serviceButton) {
			// Opens the service page through an ACTION_VIEW intent, which the system hands to an
			// app that can show that URI.
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setAction(Intent.ACTION_VIEW);
			Uri mUri = Uri
					.parse("http://www.store-service.example/service06.jsp");
			intent.setData(mUri);
			startActivity(intent);
		}
		// Played after every click, including back, which also finishes this activity.
		overridePendingTransition(LayoutIds.layoutFirst, LayoutIds.layoutSecond);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The custom title and theme are set before onCreate and setContentView, which the window
		// requires.
		super.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.setTheme(ViewIds2.viewSecond);
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds2.storeNavi);
		LinearLayout outLayout = (LinearLayout) findViewById(ViewIds.outLayout);
		// Clicks on the outer layout go to a StoreNaviClickListener rather than to this activity's
		// onClick.
		outLayout.setOnClickListener(new StoreNaviClickListener(this));
		initViews();
	}

	@Override
	protected void onResume() {
		// Logs and sets the store title on every resume, before super.onResume.
		Logger.info("vip", "StoreNaviActivity onResume...");
		TitleBar.getInstance(this).setTitle(StringIds.storeFlag, true);
		super.onResume();
	}
}
