/*
 * Builds a tab screen whose set of tabs is chosen by the static sTabType, which setTabType has to
 * set before the activity is created. In view mode, set by the ViewContact extra, back needs two
 * presses, and the second stops the IM connection service and finishes. Otherwise, except with the
 * list tabs, back returns the numbers selected in ContactView or ContactControl, depending on
 * currentTab. The selected numbers go back with result 111 under "totalnum", and RESULT_OK is used
 * when there are none.
 */
package com.ixvafen;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.Toast;

import ect.emessager.main.R;
import ect.emessager.main.ui.chat.IMConnectionService;

import java.util.ArrayList;

public class ContactTabControl extends TabActivity {

	TabHost tabHost;
	/**
	 * 0 selects the all-user tabs, 1 the list tabs and 2 the private tabs; any other value adds no
	 * tabs. Being static, the value carries over to later instances until it is changed.
	 */
	private static int sTabType = 0;
	String currentTab;

	private void setupTabs() {
		// 加载tab
		tabHost = getTabHost();
		/* 添加每个Tab中显示的Activity */
		if (sTabType == 0) {
			setupAllUserTabs();
		} else if (sTabType == 1) {
			setupListTabs();
		} else if (sTabType == 2) {
			setupPrivateTabs();
		}
	}

	public static void setTabType(int type) {
		sTabType = type;
	}

	/**
	 * All three tabs launch ContactControl and pass on the viewContact flag, which onCreate must
	 * read before this runs.
	 */
	private void setupAllUserTabs() {
		/* 初始化三个Intent */
		Intent itAllUser = new Intent(this, ContactControl.class);
		itAllUser.putExtra("ViewContact", viewContact);

		Intent itRecentUser = new Intent(this, ContactControl.class);
		itRecentUser.putExtra("ViewContact", viewContact);

		Intent itRegisterUser = new Intent(this, ContactControl.class);
		itRegisterUser.putExtra("ViewContact", viewContact);

		/* 添加三个Tab选项卡到TabHost */
		TabHost.TabSpec specAllUser = tabHost.newTabSpec("TAB_ALLUSER");
		String ALLUSER = getResources().getString(R.string.AllContact);
		specAllUser.setIndicator(ALLUSER);
		specAllUser.setContent(itAllUser);
		tabHost.addTab(specAllUser);

		TabHost.TabSpec specRecentUser = tabHost.newTabSpec("TAB_RECENTUSR");
		String RECENTUSER = getResources().getString(R.string.RecentContact);
		specRecentUser.setIndicator(RECENTUSER);
		specRecentUser.setContent(itRecentUser);
		tabHost.addTab(specRecentUser);

		TabHost.TabSpec specRegisterUser = tabHost.newTabSpec("TAB_Register");
		String REGISTERUSER = getResources().getString(R.string.RegisterContact);
		specRegisterUser.setIndicator(REGISTERUSER);
		specRegisterUser.setContent(itRegisterUser);
		tabHost.addTab(specRegisterUser);

		tabHost.setOnTabChangedListener(new AllUserTabListener(this));
	}

	/**
	 * The list type is set on ContactView before any tab is built. The first two tabs share one
	 * intent to ContactControl, and only the third opens ContactView.
	 */
	private void setupPrivateTabs() {
		ContactView.setListType(0);

		Intent itAllUser = new Intent(this, ContactControl.class);

		Intent itPrivateUser = new Intent(this, ContactView.class);

		/* 添加三个Tab选项卡到TabHost */
		TabHost.TabSpec specAllUser = tabHost.newTabSpec("TAB_ALLUSER");
		String ALLUSER = getResources().getString(R.string.AllContact);
		specAllUser.setIndicator(ALLUSER);
		specAllUser.setContent(itAllUser);
		tabHost.addTab(specAllUser);

		TabHost.TabSpec specRecentUser = tabHost.newTabSpec("TAB_RECENTUSR");
		String RECENTUSER = getResources().getString(R.string.RecentContact);
		specRecentUser.setIndicator(RECENTUSER);
		specRecentUser.setContent(itAllUser);
		tabHost.addTab(specRecentUser);

		TabHost.TabSpec specPrivateUser = tabHost.newTabSpec("TAB_PRIVATEUSR");
		String PRIVATEUSER = getResources()
				.getString(R.string.PrivateContact);
		specPrivateUser.setIndicator(PRIVATEUSER);
		specPrivateUser.setContent(itPrivateUser);
		tabHost.addTab(specPrivateUser);

		tabHost.setOnTabChangedListener(new PrivateTabListener(this));
	}

	/**
	 * List type 1 is set first. All three tabs open ContactView with identical intents and differ
	 * only in their tags and labels.
	 */
	private void setupListTabs() {
		ContactView.setListType(1);
		/* 初始化三个Intent */
		Intent itPrivateList = new Intent(this, ContactView.class);

		Intent itBlackList = new Intent(this, ContactView.class);

		Intent itWhiteList = new Intent(this, ContactView.class);

		/* 添加三个Tab选项卡到TabHost */
		TabHost.TabSpec specPrivateList = tabHost.newTabSpec("TAB_PRIVATELIST");
		String PRIVATELIST = getResources()
				.getString(R.string.PrivateContact);
		specPrivateList.setIndicator(PRIVATELIST);
		specPrivateList.setContent(itPrivateList);
		tabHost.addTab(specPrivateList);

		TabHost.TabSpec specBlackList = tabHost.newTabSpec("TAB_BLACKLIST");
		String BLACKLIST = getResources().getString(R.string.BlackContact);
		specBlackList.setIndicator(BLACKLIST);
		specBlackList.setContent(itBlackList);
		tabHost.addTab(specBlackList);

		TabHost.TabSpec specWhiteList = tabHost.newTabSpec("TAB_WHITELIST");
		String WHITELIST = getResources().getString(R.string.WhiteContact);
		specWhiteList.setIndicator(WHITELIST);
		specWhiteList.setContent(itWhiteList);
		tabHost.addTab(specWhiteList);

		tabHost.setOnTabChangedListener(new ListTabListener(this));
	}

	int backPressCount = 0;

	/**
	 * Created on the first back press in view mode with a 2000 ms total and 1000 ms ticks, then
	 * restarted on every press.
	 */
	private CountDownTimer backPressTimer = null;
	private boolean viewContact = false;

	// In view mode a second back press within the timer window stops the IM service and exits;
	// otherwise back returns the selected numbers to the caller.
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (viewContact) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				backPressCount++;
				if (null == backPressTimer) {
					backPressTimer = new BackPressTimer(this, 2000L, 1000L);
				}
				backPressTimer.start();
				// Trace: the first press makes the count 1, shows the logout toast and consumes
				// the event. The second press makes it 2, stops the service, finishes, and still
				// passes the event on.
				if (backPressCount < 2) {
					Toast
							.makeText(this,
									getString(R.string.logout_system),
									Toast.LENGTH_SHORT).show();
					return true;
				} else if (2 <= backPressCount) {
					stopService(new Intent(this, IMConnectionService.class));
					finish();
				}
			}
			return super.dispatchKeyEvent(event);
		} else {
			// Only the first back-down event is handled, and never with the list tabs (type 1).
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0 && sTabType != 1) {
				// currentTab is set in onCreate, so it is non-null by the time a key arrives.
				if (currentTab.equals("TAB_PRIVATEUSR")) {

					ArrayList<String> nameNumberList = ContactView
							.getSelectedNumbers();

					Intent intent = new Intent();
					Bundle bundle = new Bundle();

					// No selection returns RESULT_OK with an empty intent. A selection returns
					// result code 111 with the list under "totalnum".
					if (nameNumberList == null) {
						setResult(RESULT_OK, intent);
						finish();
					} else {
						bundle.putStringArrayList("totalnum", nameNumberList);
						intent.putExtras(bundle);
						setResult(111, intent);
						finish();
					}
				} else if (currentTab.equals("TAB_ALLUSER")
						|| currentTab.equals("TAB_RECENTUSR")
						|| currentTab.equals("TAB_Register")) {

					ArrayList<String> nameNumberListAll = ContactControl
							.getSelectedNumbers();

					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					if (nameNumberListAll == null) {
						setResult(RESULT_OK, intent);
						finish();
					} else {
						bundle.putStringArrayList("totalnum",
								nameNumberListAll);
						intent.putExtras(bundle);
						setResult(111, intent);
						finish();
					}
				}
			}
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * An empty override, so a child activity's title change has no effect here.
	 */
	@Override
	protected void onChildTitleChanged(Activity childActivity,
			CharSequence title) {
	}

	/**
	 * Results only get logged; nothing else happens with them.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		String alog = "onActivityResult: requestCode=" + requestCode
				+ ", resultCode=" + resultCode + ", data=" + data;
		Log.v("ContactTabControl", alog);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		currentTab = "TAB_ALLUSER";
		// Must be read before setupTabs, because the all-user tabs copy it into each tab's intent.
		viewContact = this.getIntent().getBooleanExtra("ViewContact", false);
		setupTabs();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}
}
