package ect.emessager.main.ui;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.android.internal.widget.PasswordEntryKeyboardHelper;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;

/**
 * Sets a new PIN or password for the normal or secure box ("isSecure"): entered twice on the
 * in-app keyboard, checked against the length limits and quality of the intent, then stored
 * through LockPatternUtils.
 */
public class ChooseLockPassword extends ECTActivity implements View.OnClickListener,
		TextView.OnEditorActionListener {
	private static final long ERROR_MESSAGE_TIMEOUT = 3000L;

	private TextView passwordEntry;
	private TextView headerText;
	private PasswordEntryKeyboardView keyboardView;
	private LockPatternUtils lockUtils;
	private final Handler handler = new Handler();
	private int requestedQuality = DevicePolicyManager.PASSWORD_QUALITY_NUMERIC;
	private int minLength = 4;
	private int maxLength = 16;
	private boolean isAlphaMode;
	private String firstPin;
	private PasswordState uiStage = PasswordState.Introduction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		lockUtils = new LockPatternUtils(this, intent.getBooleanExtra("isSecure", false));
		requestedQuality = intent.getIntExtra("lockscreen.passwordType", requestedQuality);
		minLength = intent.getIntExtra("lockscreen.password_min", minLength);
		maxLength = intent.getIntExtra("lockscreen.password_max", maxLength);
		isAlphaMode = requestedQuality == DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC
				|| requestedQuality == DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC;

		setContentView(R.layout.confirm_lock_password);
		// the in-app keyboard replaces the IME
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		findViewById(R.id.cancel_button).setOnClickListener(this);
		findViewById(R.id.next_button).setOnClickListener(this);
		passwordEntry = (TextView) findViewById(R.id.password_entry);
		passwordEntry.setOnEditorActionListener(this);
		headerText = (TextView) findViewById(R.id.headerText);
		keyboardView = (PasswordEntryKeyboardView) findViewById(R.id.keyboard);
		PasswordEntryKeyboardHelper keyboardHelper = new PasswordEntryKeyboardHelper(this,
				keyboardView, passwordEntry);
		keyboardHelper.setKeyboardMode(isAlphaMode ? PasswordEntryKeyboardHelper.KEYBOARD_MODE_ALPHA
				: PasswordEntryKeyboardHelper.KEYBOARD_MODE_NUMERIC);
		if (lockUtils.isTactileFeedbackEnabled())
			keyboardHelper.setVibratePattern(R.array.vibrate_pattern_for_password);
		keyboardView.requestFocus();

		if (savedInstanceState != null) {
			firstPin = savedInstanceState.getString("first_pin");
			String state = savedInstanceState.getString("ui_stage");
			if (state != null)
				uiStage = PasswordState.valueOf(state);
		}
		applyState(uiStage);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("ui_stage", uiStage.name());
		outState.putString("first_pin", firstPin);
	}

	/** Shows the header of the given step; PasswordRunnable calls it after an error message. */
	void applyState(PasswordState state) {
		uiStage = state;
		headerText.setText(isAlphaMode ? state.alphaHint : state.numericHint);
	}

	/** Returns the reason the password is refused, or null when it is acceptable. */
	private String validatePassword(String password) {
		if (password.length() < minLength) {
			return getString(isAlphaMode ? R.string.lockpassword_password_too_short
					: R.string.lockpassword_pin_too_short, minLength);
		}
		if (password.length() > maxLength) {
			return getString(isAlphaMode ? R.string.lockpassword_password_too_long
					: R.string.lockpassword_pin_too_long, maxLength + 1);
		}
		boolean hasAlpha = false;
		boolean hasOther = false;
		for (int i = 0; i < password.length(); i++) {
			char c = password.charAt(i);
			if (c >= '0' && c <= '9')
				continue;
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))
				hasAlpha = true;
			else
				hasOther = true;
		}
		if (requestedQuality == DevicePolicyManager.PASSWORD_QUALITY_NUMERIC && (hasAlpha || hasOther))
			return getString(R.string.lockpassword_pin_contains_non_digits);
		if (isAlphaMode && !hasAlpha)
			return getString(R.string.lockpassword_password_requires_alpha);
		return null;
	}

	private void handleNext() {
		String pin = passwordEntry.getText().toString();
		String errorMsg = null;
		if (uiStage == PasswordState.Introduction) {
			errorMsg = validatePassword(pin);
			if (errorMsg == null) {
				firstPin = pin;
				applyState(PasswordState.NeedToConfirm);
				passwordEntry.setText("");
			}
		} else if (pin.equals(firstPin)) {
			lockUtils.savePassword(pin, requestedQuality);
			setResult(RESULT_FIRST_USER);
			finish();
		} else {
			applyState(PasswordState.ConfirmWrong);
			passwordEntry.setText("");
		}
		if (errorMsg != null)
			showError(errorMsg, uiStage);
	}

	private void showError(String msg, PasswordState next) {
		headerText.setText(msg);
		passwordEntry.setText("");
		handler.postDelayed(new PasswordRunnable(this, next), ERROR_MESSAGE_TIMEOUT);
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_NULL) {
			handleNext();
			return true;
		}
		return false;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_button:
			handleNext();
			break;
		case R.id.cancel_button:
			finish();
			break;
		}
	}
}
