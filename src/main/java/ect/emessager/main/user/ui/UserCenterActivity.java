/*
 * Entry screen of the user center, showing the stored eid and a VIP message from VipPermission.
 * For VIP users it hides the bind area; for others it shows an action label and VIP date text. On
 * creation it may start a UserCenterRefreshTask, with argument 1 when VipPermission's Iius flag is
 * false, or 0 when the flag is set but no eid is stored, and only if the network is available.
 * onResume re-reads UserStore and VipPermission each time, so values stored while the screen was
 * in the background are shown on return.
 */
package ect.emessager.main.user.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import ect.emessager.common.LayoutIds2;
import ect.emessager.common.StringIds;
import ect.emessager.common.ViewIds;
import ect.emessager.common.ViewIds2;
import ect.emessager.main.ui.TitleBar;
import ect.emessager.main.user.UserStore;
import ect.emessager.main.user.vip.VipPermission;
import ect.emessager.network.NetworkUtil;
import ect.emessager.sim.Logger;

/**
 * 用户中心入口界面
 */
public class UserCenterActivity extends Activity {

	private Button actionButton;
	private TextView infoText;
	private Context context;
	private FrameLayout bindLayout;
	private String eid = "";
	private String password = "";
	TextView eidText;
	TextView passwordText;
	private final String separator = ":";
	private Handler refreshHandler = new UserCenterHandler(this);
	private Handler resultHandler = new UserCenterRefreshHandler(this);

	public UserCenterActivity() {
	}

	final void initViews() {
		// The refresh check runs before the views are looked up and does not touch them; onResume
		// fills the views after onCreate finishes.
		refreshIfNeeded();
		eidText = (TextView) findViewById(ViewIds.eidText);
		passwordText = (TextView) findViewById(ViewIds.passwordText);
		bindLayout = (FrameLayout) findViewById(ViewIds.bindLayout);
		actionButton = (Button) findViewById(ViewIds.actionButton);
		infoText = (TextView) findViewById(ViewIds.infoText);
	}

	/**
	 * 在需要时启动刷新任务
	 */
	private void refreshIfNeeded() {
		// With no network neither branch starts a task, so only a log line is written and the
		// screen shows whatever is already stored.
		if (!VipPermission.getIiusFlag(this)) {
			if (NetworkUtil.isNetworkAvailable(this)) {
				Logger.info("vip", "UserCenterActivity refreshTask IsInitServe...");
				UserCenterRefreshTask task = new UserCenterRefreshTask(this) ;
				task.execute(new Integer[] { Integer.valueOf(1) });
			} else {
				Logger.info("vip", "The current network cannot be used when UserCenterActivity refreshTask IsInitServe...");
			}
		} else {
			eid = UserStore.getStoredEid(this);
			// A task with argument 0 starts only when the stored eid is blank; a non-blank eid
			// means no refresh at all while the flag is set.
			if (!UserStore.isNotBlank(eid)) {
				if (NetworkUtil.isNetworkAvailable(this)) {
					Logger.info("vip", "UserCenterActivity refreshTask refresh_eid...");
					UserCenterRefreshTask refreshTask = new UserCenterRefreshTask(this) ;
					refreshTask.execute(new Integer[] { Integer.valueOf(0) });
				} else {
					Logger.info("vip", "The current network cannot be used when UserCenterActivity refreshTask refresh_eid...");
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setTheme(ViewIds2.viewSecond);
		super.onCreate(savedInstanceState);
		context = this;
		WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		setContentView(LayoutIds2.userCenter);
		lpWindow.width = width;
		getWindow().setAttributes(lpWindow);
		initViews();
	}

	@Override
	protected void onResume() {
		Logger.info("vip", "UserCenterActivity onResume...");
		eid = UserStore.getStoredEid(this);
		// A blank stored eid leaves eidText as the layout set it, while passwordText is always
		// overwritten with the current VIP message.
		if (UserStore.isNotBlank(eid)) {
			eidText.setText(eid);
		}
		password = VipPermission.getVipMessageForType(this);
		passwordText.setText(password);

		if (new VipPermission().isVip(this)) {
			bindLayout.setVisibility(View.GONE);
		} else {
			final int validFlag = new VipPermission().getValidFlag(this);
			// Only a flag of 0 selects the invalid-action label; 1 and every other value get the
			// upgrade label.
			if (validFlag == 0) {
				actionButton.setText(StringIds.vipInvalidAction);
			} else if (validFlag == 1) {
				actionButton.setText(StringIds.vipUpgradeAction);
			} else {
				actionButton.setText(StringIds.vipUpgradeAction);
			}
			// The date text is filled only for non-VIP users; for VIP users the whole bindLayout
			// is hidden and this text is not set.
			final String vipDate = VipPermission.getVipDateText(this);
			infoText.setText(vipDate);
		}
		TitleBar.getInstance(this).setTitle(StringIds.userCenterTitle, true);
		super.onResume();
	}

}
