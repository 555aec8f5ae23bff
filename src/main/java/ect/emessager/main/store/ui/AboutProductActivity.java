/*
 * Builds a tabbed product page inside a TabHost and picks the tab set by the app's package name.
 * For the package "ect.emessager.main" it hides one tab strip layout and adds two tabs, super and
 * free; otherwise it hides the other layout and adds four tabs. Each tab indicator is inflated
 * from the same layout and styled from parallel arrays indexed together. The first tab is selected
 * before the two bottom buttons are bound.
 */
package ect.emessager.main.store.ui;

import android.app.ActivityGroup;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import ect.emessager.common.DialogStyles;
import ect.emessager.common.LayoutIds2;
import ect.emessager.common.StringIds;
import ect.emessager.common.ViewIds;
import ect.emessager.sim.DeviceInfo;

public class AboutProductActivity extends ActivityGroup {
	Context context;
	View eliteTab;
	View freeTab;
	View superTab;
	View publicTab;
	LinearLayout tabLayoutA;
	LinearLayout tabLayoutB;

	String[] tabTags = { "super", "elite", "public", "free" };
	int[] tabTitles = { StringIds.aN, StringIds.P, StringIds.aD, StringIds.T };
	/**
	 * The View fields are still null when these initializers run, so this array and
	 * primaryTabViews start out holding nulls and are filled in onCreate; the fields themselves
	 * stay null.
	 */
	View[] tabViews = { freeTab, publicTab, eliteTab, superTab };
	int[] tabBackgrounds = { DialogStyles.o, DialogStyles.l,
			DialogStyles.n, DialogStyles.m };
	/**
	 * Index i of tabTags, tabTitles, tabViews, tabBackgrounds and tabContents describes one tab,
	 * so these arrays must keep the same length and order; the loop is bounded by the views array.
	 */
	int[] tabContents = { ViewIds.aK, ViewIds.J, ViewIds.ax, ViewIds.N };

	String[] primaryTabTags = { "super", "free" };
	int[] primaryTabTitles = { StringIds.aN, StringIds.T };
	View[] primaryTabViews = { freeTab, superTab };
	int[] primaryTabBackgrounds = { DialogStyles.o, DialogStyles.m };
	int[] primaryTabContents = { ViewIds.aJ, ViewIds.M };

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		context = this;
		setContentView(LayoutIds2.i);
		final TabHost host = (TabHost) findViewById(ViewIds.aQ);
		// setup with the local activity manager must run before any addTab call.
		host.setup(this.getLocalActivityManager());

		String pkgname = DeviceInfo.getAppPackageName(context);
		if (pkgname.equals("ect.emessager.main")) {
			tabLayoutA = (LinearLayout) findViewById(ViewIds.aP);
			tabLayoutA.setVisibility(View.GONE);

			for (int i = 0; i < primaryTabViews.length; i++) {
				primaryTabViews[i] = LayoutInflater.from(this).inflate(
						LayoutIds2.F, null);
				TextView tv = (TextView) primaryTabViews[i]
						.findViewById(ViewIds.aN);
				tv.setBackgroundResource(primaryTabBackgrounds[i]);
				tv.setText(primaryTabTitles[i]);
				host.addTab(host.newTabSpec(primaryTabTags[i])
						.setIndicator(primaryTabViews[i])
						.setContent(primaryTabContents[i]));
			}

		} else {
			tabLayoutB = (LinearLayout) findViewById(ViewIds.aO);
			tabLayoutB.setVisibility(View.GONE);
			for (int i = 0; i < tabViews.length; i++) {
				tabViews[i] = LayoutInflater.from(this).inflate(
						LayoutIds2.F, null);
				TextView tv = (TextView) tabViews[i].findViewById(ViewIds.aN);
				tv.setBackgroundResource(tabBackgrounds[i]);
				tv.setText(tabTitles[i]);
				host.addTab(host.newTabSpec(tabTags[i])
						.setIndicator(tabViews[i])
						.setContent(tabContents[i]));
			}
		}
		// Index 0 is the "super" tab in both branches.
		host.setCurrentTab(0);

		// 按钮事件绑定
		bindTabButtons();
	}

	protected void bindTabButtons() {
		// 立即开通
		((Button) findViewById(ViewIds.b)).setOnClickListener(new ProductStoreListener(this));
		// 以后再说
		((Button) findViewById(ViewIds.a)).setOnClickListener(new ProductCloseListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onResume() {
	
		super.onResume();
		
	}
	
	
}
