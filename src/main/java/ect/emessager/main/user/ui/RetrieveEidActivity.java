/*
 * Full-width screen for retrieving an eid, with a tip text and one input field. Confirm clicks go
 * to RetrieveEidClickListener and cancel clicks go to RetrieveEidFinishListener. onCreate inflates
 * the layout, widens the window to the display width, and then calls initViews to look up the
 * views and attach both listeners.
 */
package ect.emessager.main.user.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ect.emessager.common.LayoutIds2;
import ect.emessager.common.ViewIds;

/**
 * 找回安全码界面
 */
public class RetrieveEidActivity extends Activity {

	private Button confirmButton; //确定
	private Button cancelButton; //取消
	private EditText inputEdit; // 输入框
	private TextView tipText; // 提示文字
	private String eid = null; // 安全码
	private Handler handler = new RetrieveEidHandler(this);
	
	private void initViews() {
		new Intent().getIntExtra("uidType", 0);
		tipText = (TextView) findViewById(ViewIds.retrieveTipText);
		inputEdit = (EditText) findViewById(ViewIds.retrieveInputEdit);
		confirmButton = (Button) findViewById(ViewIds.confirmButton);
		cancelButton = (Button) findViewById(ViewIds.cancelButton);
		confirmButton.setOnClickListener(new RetrieveEidClickListener(this));
		cancelButton.setOnClickListener(new RetrieveEidFinishListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		setContentView(LayoutIds2.retrieveEid);
		lpWindow.width = width;
		getWindow().setAttributes(lpWindow);
		// Called after setContentView, because the findViewById calls in initViews only find views
		// once the layout is inflated.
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
