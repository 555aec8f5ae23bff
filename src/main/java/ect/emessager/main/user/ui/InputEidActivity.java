/*
 * Full-width screen where the user types an eid into the field with id inputEidEdit. Confirm
 * clicks go to InputEidClickListener, and cancel clicks go to InputEidCloseListener, which
 * finishes the activity. onCreate inflates the layout, sets the window width to the display width,
 * then calls initViews.
 */
package ect.emessager.main.user.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import ect.emessager.common.LayoutIds2;
import ect.emessager.common.ViewIds;

/**
 * 用户输入安全码界面
 */
public class InputEidActivity extends Activity {

	private Button confirmButton; //确定
	private Button cancelButton; //取消
	private EditText eidEdit;// 输入安全码
	private String eid = null; //安全码
	private Handler handler = new InputEidHandler(this);
	
	/**
	 * Must run after setContentView: before the layout is inflated, findViewById returns null and
	 * the setOnClickListener calls would throw.
	 */
	private void initViews() {
		eidEdit = (EditText) findViewById(ViewIds.inputEidEdit);
		confirmButton = (Button) findViewById(ViewIds.confirmButton);
		cancelButton = (Button) findViewById(ViewIds.cancelButton);
		confirmButton.setOnClickListener(new InputEidClickListener(this));
		cancelButton.setOnClickListener(new InputEidCloseListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		setContentView(LayoutIds2.inputEid);
		lpWindow.width = width;
		getWindow().setAttributes(lpWindow);
		initViews();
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
