/*
 * Shows a full-width screen without a title for changing the password tied to an eid. The eid and
 * current password are prefilled from UserStore, and each field that already has a stored value is
 * disabled. The confirm button is wired to AlterEidPwdNoOpListener, whose onClick performs no
 * action, and the cancel button to AlterEidPwdCloseListener, which finishes the activity.
 */
package ect.emessager.main.user.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import ect.emessager.common.LayoutIds2;
import ect.emessager.common.ViewIds;
import ect.emessager.main.user.UserStore;

/**
 * 修改安全码界面
 */
public class AlterEidPwdActivity extends Activity {
	
	private EditText eidEdit; // 输入安全码
	private EditText pwdEdit; // 输入密码
	private EditText newPwdEdit;//new pwd
	private EditText confirmPwdEdit;//confirm pwd
	private Button confirmButton; //确定重设密码
	private Button cancelButton; //取消
	/**
	 * Set to this in onCreate before initViews runs, because initViews passes it to UserStore.
	 */
	private Context context;
	
	private void initViews() {
		String eid = UserStore.getEid(context);
		String pwd = UserStore.getPwd(context);
		eidEdit = (EditText) findViewById(ViewIds.eidEdit);
		// A null or empty stored eid leaves the field editable and asks for focus; otherwise the
		// stored value is shown and the field cannot be edited or focused.
		if (eid == null || eid.equals("")) { // 配置文件中没有安全码
			eidEdit.requestFocus(ViewIds.eidEdit);
		} else {
			eidEdit.setText(eid);
			eidEdit.setEnabled(false);
			eidEdit.setFocusable(false);
		}
		pwdEdit = (EditText) findViewById(ViewIds.pwdEdit);
		if (pwd == null || pwd.equals("")) { // 配置文件中没有密码
			pwdEdit.requestFocus(ViewIds.pwdEdit);
		} else {
			pwdEdit.setText(pwd);
			pwdEdit.setEnabled(false);
			pwdEdit.setFocusable(false);
		}
		newPwdEdit = (EditText) findViewById(ViewIds.newPwdEdit);
		// The new-password field asks for focus only when both stored values exist, which is
		// exactly the case where both fields above were locked.
		if (eid != null && !eid.equals("") && pwd!= null && !pwd.equals("")) {
			newPwdEdit.requestFocus(ViewIds.newPwdEdit);
		}
		confirmPwdEdit = (EditText) findViewById(ViewIds.confirmPwdEdit);
		confirmButton = (Button) findViewById(ViewIds.confirmButton);
		cancelButton = (Button) findViewById(ViewIds.cancelButton);
		confirmButton.setOnClickListener(new AlterEidPwdNoOpListener(this));
		cancelButton.setOnClickListener(new AlterEidPwdCloseListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Window features must be requested before setContentView, otherwise Android throws, so
		// this line has to stay above the layout call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		setContentView(LayoutIds2.alterEidPwd);
		// Only the width is changed, to the display width in pixels; the height attribute keeps
		// its existing value.
		lpWindow.width = width;
		getWindow().setAttributes(lpWindow);
		initViews();
	}
	
}
