/*
 * Asks for the lock password or PIN through an entry field with its own on-screen keyboard, and
 * reports the outcome to the caller. onCreate reads the intent flags and builds LockPatternUtils
 * with isSecure, and setupViews then chooses the alphabetic or numeric mode from the stored
 * password quality. The Enter action and the OK button both lead to checkPassword, which finishes
 * with RESULT_OK on a match. A wrong entry clears the field and shows an error, and Cancel
 * finishes with RESULT_CANCELED.
 */
package ect.emessager.main.ui;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.android.internal.widget.PasswordEntryKeyboardHelper;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;

public class ConfirmLockPassword extends ECTActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private TextView passwordField;
    private PasswordEntryKeyboardView keyboardView;
    private PasswordEntryKeyboardHelper keyboardHelper;
    /**
     * Created with the activity, so runnables posted through it run on the activity's thread.
     */
    private Handler handler = new Handler();
    TextView headerView;
    private LockPatternUtils lockChecker;
	private boolean isSecure;
	private boolean startEctSms;
	private boolean startSecureSms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        	isSecure = intent.getBooleanExtra("isSecure", false);
        	// Prefixing "" turns a missing extra into the string "null", so equals never sees null
        	// and both flags come out false.
        	startEctSms = (""+intent.getStringExtra("StartEctSms")).equals("StartEctSms");
        	startSecureSms = (""+intent.getStringExtra("StartEctSms")).equals("StartEctSecureSms");
        lockChecker = new LockPatternUtils(this, isSecure);
        setupViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        keyboardView.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus is given back to the custom keyboard each time the activity resumes.
        keyboardView.requestFocus();
    }

    private void setupViews() {
        // Read before the layout is set; it decides both the header text and the keyboard mode
        // below.
        int passwordQuality = lockChecker.getPasswordType();

        setContentView(R.layout.confirm_lock_password);

        // Disable IME on our window since we provide our own keyboard
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		findViewById(R.id.cancel_button).setOnClickListener(this);
		findViewById(R.id.next_button).setOnClickListener(this);
		((Button) findViewById(R.id.next_button)).setText(R.string.ok);

        passwordField = (TextView) findViewById(R.id.password_entry);
        passwordField.setOnEditorActionListener(this);
        keyboardView = (PasswordEntryKeyboardView) findViewById(R.id.keyboard);
        headerView = (TextView) findViewById(R.id.headerText);

        // Only the alphabetic and alphanumeric qualities get the letter keyboard and password
        // header; every other quality, numeric included, gets the PIN header and numeric keyboard.
        final boolean isAlpha =
                DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC == passwordQuality
                || DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC == passwordQuality;

        headerView.setText(
                isAlpha ? R.string.lockpassword_confirm_your_password_header
                        : R.string.lockpassword_confirm_your_pin_header);

        keyboardHelper = new PasswordEntryKeyboardHelper(this, keyboardView, passwordField);
        keyboardHelper.setKeyboardMode(isAlpha ?
                PasswordEntryKeyboardHelper.KEYBOARD_MODE_ALPHA : PasswordEntryKeyboardHelper.KEYBOARD_MODE_NUMERIC);
        // Key-press vibration is set only when tactile feedback is enabled in the lock settings.
        if (lockChecker.isTactileFeedbackEnabled()) {
            keyboardHelper.setVibratePattern(R.array.vibrate_pattern_for_password);
        }

        keyboardView.requestFocus();
        
        // When launched with StartEctSecureSms, the choose_look_password_relative_layout section
        // is hidden.
        if (startSecureSms) {
			findViewById(R.id.choose_look_password_relative_layout).setVisibility(View.GONE);
		}
    }

    private void showError(int msg) {
        headerView.setText(msg);
        // Clearing the field makes each retry start empty, and the header keeps the error until
        // ShowHeaderRunnable runs 3000 ms later.
        passwordField.setText(null);
        handler.postDelayed(new ShowHeaderRunnable(this), 3000);
    }

    private void checkPassword() {
        String password = passwordField.getText().toString();
        // Only a match returns RESULT_OK; a mismatch keeps the activity open for another try.
        if (lockChecker.checkPassword(password)) {
            setResult(RESULT_OK);
            finish();
        } else {
            showError(R.string.lockpattern_need_to_unlock_wrong);
        }
    }
    
    // Validate the password when the user presses the 'Enter/Go' key.
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // TextView passes IME_NULL when Enter arrives as a key event rather than as an IME action;
        // returning true consumes it.
        if (actionId == EditorInfo.IME_NULL) {
            checkPassword();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.next_button:
            checkPassword();
            break;
        // Cancel returns RESULT_CANCELED so the caller can tell it apart from a successful check.
        case R.id.cancel_button:
            setResult(RESULT_CANCELED);
            finish();
            break;
        }
    }
}
