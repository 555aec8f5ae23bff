/*
 * Shows a password screen with an on-screen keyboard, used either to check an existing password or
 * to set a new one with a confirmation field. onCreate reads the "had" and "context" intent extras
 * and takes the allowed error count from PasswordLockout. It then wires views, keyboard and
 * listeners before choosing the header and hints. The listener and handler objects each receive
 * this activity and reach its package-private fields. The static records list, maxErrorCount and
 * retryCount are shared by every instance of the screen.
 */
package security.Setting.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.internal.widget.PasswordEntryKeyboardHelper;
import com.zaldevo.common.CustomAlertDialog;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;
import ect.emessager.main.ui.PasswordEntryKeyboardView;

import java.util.ArrayList;

import security.Setting.action.RegisterType;
import security.Setting.util.PasswordLockout;

/**
 * 设置密码界面。
 */
public class PrivateEntryPassword extends ECTActivity {

	Context context;
	EditText passwordEdit;
	EditText confirmPasswordEdit;
	Button getPasswordButton;
	TextView headerView;
	Button nextButton;
	Button cancelButton;
	PasswordEntryKeyboardView keyboardView;
	private PasswordEntryKeyboardHelper keyboardHelper;
	private TextView passwordEntryView;

	/**
	 * Static, so the listener list outlives any one instance and is shared by all of them.
	 */
	static ArrayList<ResultListener> records = new ArrayList<ResultListener>();
	/**
	 * Both stay empty strings until onCreate, where getStringExtra returns null for an absent
	 * extra; updateHeader compares with constant.equals, so null is handled there.
	 */
	String hadExtra = "";
	String contextExtra = "";
	/**
	 * Default of 3 allowed errors. onCreate overwrites it with the RegisterType code when
	 * PasswordLockout returns one, and because it is static the value carries over to later
	 * instances.
	 */
	static int maxErrorCount = 3;
	static int retryCount = 0;

	/**
	 * 设置提示语。
	 */
	private void setHintWithColor(EditText edt, int hintId) {
		edt.setHint(hintId);
		edt.setHintTextColor(getResources().getColor(R.color.hint_color));
	}

	public PrivateEntryPassword() {
		context = this;
	}

	CustomAlertDialog confirmDialog = null;

	/**
	 * 事件处理。
	 */
	View.OnClickListener clickListener = new PrivateEntryClickListener(this);

	CustomAlertDialog cancelDialog = null;

	/**
	 * 将触摸反映到对应的文本框，处理期间屏蔽系统软键盘.
	 * 
	 * @param currentEdit
	 * @param event
	 */
	void forwardTouch(EditText currentEdit, MotionEvent event) {
		// The input type is TYPE_NULL only while the touch is delivered, so the field takes focus
		// and cursor placement without the system soft keyboard appearing. The saved type is
		// restored afterwards, so the field keeps its original input behaviour.
		int currentInputType = currentEdit.getInputType();
		currentEdit.setInputType(InputType.TYPE_NULL);
		currentEdit.onTouchEvent(event);
		currentEdit.setInputType(currentInputType);
	}

	/**
	 * 对元素进行控件绑定以及事件监听的设置.
	 */
	private void findViews() {
		keyboardView = (PasswordEntryKeyboardView) findViewById(R.id.keyboard);
		// passwordEntryView and passwordEdit are looked up by the same id, so the keyboard helper
		// types into the field the user sees.
		passwordEntryView = (TextView) findViewById(R.id.password_entry);
		confirmPasswordEdit = (EditText) findViewById(R.id.password_entry_again);
		passwordEdit = (EditText) findViewById(R.id.password_entry);

		confirmPasswordEdit.setOnTouchListener(new ConfirmPasswordTouchListener(
				this));

		passwordEdit.setOnTouchListener(new PasswordTouchListener(this));

		confirmPasswordEdit.setOnFocusChangeListener(new ConfirmPasswordFocusListener(
				this));

		passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(this));

		nextButton = (Button) findViewById(R.id.next_button);
		getPasswordButton = (Button) findViewById(R.id.btn_get_password);
		cancelButton = (Button) findViewById(R.id.cancel_button);
		headerView = (TextView) findViewById(R.id.headerText);
	}

	/**
	 * 设置键盘的事件处理.
	 */
	private void setupKeyboard() {
		// The helper routes key presses from keyboardView into passwordEntryView, so findViews
		// must have run first to make both non-null.
		keyboardHelper = new PasswordEntryKeyboardHelper(this, keyboardView,
				passwordEntryView);

		keyboardHelper
				.setKeyboardMode(0);

		nextButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		getPasswordButton.setOnClickListener(clickListener);

		passwordEdit.addTextChangedListener(new ConfirmPasswordTextWatcher(
				this));
		confirmPasswordEdit
				.addTextChangedListener(new PasswordTextWatcher(this));
	}

	/**
	 * Created during field initialization, before the constructor body runs, with each handler
	 * holding a reference to this activity.
	 */
	Handler passwordHandler = new PasswordHandler(this);
	Handler checkHandler = new PasswordInputHandler(this);
	Handler timerHandler = new ConfirmPasswordInputHandler(this);

	/**
	 * 设置提示语.
	 */
	private void updateHeader() {
		// Only the exact strings "yes" and "no" select a branch; a null or other value leaves the
		// layout's header and hints untouched. With "yes" only the existing password is asked for,
		// so the confirm field is hidden.
		if ("yes".equals(hadExtra)) {
			confirmPasswordEdit.setVisibility(View.GONE);
			if ("main_settings".equals(contextExtra)) {
				headerView.setText(R.string.private_old_save_password);
				setHintWithColor(passwordEdit,
						R.string.private_old_save_password);
			} else {
				setHintWithColor(passwordEdit,
						R.string.private_old_secure_password);
				headerView.setText(R.string.private_old_secure_password);
			}

		} else if ("no".equals(hadExtra)) {
			if ("main_settings".equals(contextExtra)) {
				setHintWithColor(passwordEdit,
						R.string.private_save_password);
				setHintWithColor(confirmPasswordEdit,
						R.string.private_save_password_again);
				headerView.setText(R.string.private_set_password);
			} else {
				setHintWithColor(passwordEdit,
						R.string.private_secure_password);
				setHintWithColor(confirmPasswordEdit,
						R.string.private_secure_password_again);
				headerView.setText(R.string.secure_set_password);
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.private_choose_lock_password);

		hadExtra = getIntent().getStringExtra("had");
		contextExtra = getIntent().getStringExtra("context");

		RegisterType registerType = PasswordLockout.getRegisterState();

		// Without a register state, the static maxErrorCount keeps its current value, which is 3
		// or whatever an earlier instance set.
		if (null != registerType) {
			maxErrorCount = registerType.getCode();
		}
		// Order matters: findViews fills the fields that setupKeyboard and updateHeader
		// dereference.
		findViews();
		setupKeyboard();

		updateHeader();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
