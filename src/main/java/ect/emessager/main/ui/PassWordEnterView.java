/*
 * A password setup and entry form that lives inside a ScrollLayout parent. onFinishInflate binds
 * the views, attaches a custom keyboard and the listener classes, and disables the parent's
 * scrolling. It then sets passwordState from whether an encrypted string under ESEC1003 is stored,
 * and chooses the header, hints and buttons. The separate listener and handler classes each
 * receive this view. showNextPage enables scrolling, sets the shared static entry flag and swaps
 * the parent's second page for a function page.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.internal.widget.PasswordEntryKeyboardHelper;

import com.zaldevo.common.CustomAlertDialog;

import ect.emessager.main.R;

import security.Setting.data.Prefs;
import security.Setting.util.PreferenceStore;

public class PassWordEnterView extends ScrollView {
    /**
     * Static, so one value is shared by every instance; showNextPage sets it, and so do the public
     * setter.
     */
    private static boolean passwordEntryActive = false;

    /**
     * These fields have package access so that the listener and handler classes built with this
     * view can reach them.
     */
    PasswordEntryKeyboardView keyboardView;
    EditText passwordEntryAgain;
    EditText passwordEntryFirst;
    private TextView passwordEntry;
    private PasswordEntryKeyboardHelper keyboardHelper;

    TextView headerText;
    Button nextButton;
    Button getPasswordButton;
    Button cancelButton;
    /** Shown while one of the two password fields has the focus. */
    Button clearButton;
    Context context;

    /**
     * "yes" when a stored password exists and "no" when it is empty; any other value leaves the
     * texts unchanged. source is compared with "main_settings" to pick between two sets of texts.
     */
    String passwordState = "";
    String source = "";

    CustomAlertDialog firstPasswordSetting = null;
    CustomAlertDialog secondPasswordSetting = null;

    // 按钮监听
    OnClickListener buttonClickListener = new PassWordEnterClick(this);

    Handler scrollHandler = new PassWordEnterHandler(this);

    Handler resetHandler = new PassWordEnterPasswordHandler(this);

    Handler validationHandler = new PassWordEnterRepeatHandler(this);

    public PassWordEnterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private void setHintAndColor(EditText editText, int stringId) {
        editText.setHint(stringId);
        editText.setHintTextColor(getResources().getColor(R.color.hint_color));
    }

    // forwards the touch while the soft input is suppressed
    void dispatchTouchWithoutKeyboard(EditText editText, MotionEvent me) {
        // The input type is set to TYPE_NULL around the touch, so the cursor still moves but no
        // system soft keyboard opens. The original type is then restored so later input keeps its
        // behaviour.
        int oldType = editText.getInputType();
        editText.setInputType(InputType.TYPE_NULL);
        editText.onTouchEvent(me);
        editText.setInputType(oldType);
    }

    public static void setPasswordEntryActive(boolean active) {
        passwordEntryActive = active;
    }

    public static boolean isPasswordEntryActive() {
        return passwordEntryActive;
    }

    /**
     * Returns true only when ESEC1036 is stored as false; a missing key defaults to true, which
     * means not disabled.
     */
    public static boolean isSecurityDisabled(Context context) {
        return !Prefs.getBooleanPref(context, "ESEC1036",
                true);
    }

    /**
     * With no parent this does nothing, and a parent that is not a ScrollLayout fails the cast.
     */
    final void showNextPage() {
        final ScrollLayout myParent = (ScrollLayout) getParent();
        if (myParent != null) {
            myParent.setScrollEnabled(true);
            passwordEntryActive = true;

            // Disabled security overrides the flag that was just set, so it ends as false.
            if (isSecurityDisabled(context)) {
                passwordEntryActive = false;
            }

            // Replaces the page at index 1 with a new function page and brings index 1 to the
            // front. The remaining calls force focus, layout and redraw.
            myParent.removeViewAt(1);
            // add function page 
            myParent.addFunctionPage(context);
            myParent.bringChildToFront(myParent.getChildAt(1));
            myParent.refreshDrawableState();
            myParent.requestFocus();
            myParent.requestLayout();
            myParent.invalidate();
        }
    }

    /**
     * The argument goes straight to setScrollEnabled, so passing false turns scrolling off.
     */
    private void setScrollLocked(boolean lock) {
        ScrollLayout parent = (ScrollLayout) getParent();
        if (parent != null) {
            parent.setScrollEnabled(lock);
        }
    }

    /**
     * Turns scrolling back on and returns to the first screen.
     */
    final void resetScroll() {
        ScrollLayout parent = (ScrollLayout) getParent();
        if (parent != null) {
            parent.setScrollEnabled(true);
            parent.snapToScreen(0);
        }
    }

    private void bindViews() {
        keyboardView = (PasswordEntryKeyboardView) findViewById(R.id.keyboard);
        passwordEntry = (TextView) findViewById(R.id.password_entry);
        passwordEntryAgain = (EditText) findViewById(R.id.password_entry_again);
        // Uses the same id as passwordEntry, so both fields refer to one view: a TextView for the
        // keyboard helper and an EditText here.
        passwordEntryFirst = (EditText) findViewById(R.id.password_entry);
        passwordEntryAgain.setOnTouchListener(new PassWordEnterConfirmTouch(this));
        passwordEntryFirst.setOnTouchListener(new PassWordEnterInputTouch(this));
        passwordEntryAgain.setOnFocusChangeListener(new PassWordEnterConfirmFocus(this));
        passwordEntryFirst.setOnFocusChangeListener(new PassWordEnterInputFocus(this));
        nextButton = (Button) findViewById(R.id.next_button);
        getPasswordButton = (Button) findViewById(R.id.btn_get_password);
        cancelButton = (Button) findViewById(R.id.cancel_button);
        clearButton = (Button) findViewById(R.id.btn_clear_password);
        headerText = (TextView) findViewById(R.id.headerText);
    }

    private void setupKeyboardAndListeners() {
        // The helper sends key presses from keyboardView into passwordEntry, starting in
        // alphabetic mode.
        keyboardHelper = new PasswordEntryKeyboardHelper(context, keyboardView, passwordEntry);
        keyboardHelper.setKeyboardMode(PasswordEntryKeyboardHelper.KEYBOARD_MODE_ALPHA);

        nextButton.setOnClickListener(buttonClickListener);
        cancelButton.setOnClickListener(buttonClickListener);
        getPasswordButton.setOnClickListener(buttonClickListener);

        passwordEntryFirst.addTextChangedListener(new PassWordEnterInputWatcher(this));
        passwordEntryAgain.addTextChangedListener(new PassWordEnterConfirmWatcher(this));
    }

    private void updateHeaderAndButtons() {
        // With a stored password only the old password is asked for, so the confirm field is
        // hidden. Without one, both fields get set-password hints and the next button reads "ok".
        if ("yes".equals(passwordState)) {
            passwordEntryAgain.setVisibility(View.GONE);
            if ("main_settings".equals(source)) {
                setHintAndColor(passwordEntryFirst, R.string.private_old_save_password);
                headerText.setText(R.string.private_old_save_password);
            } else {
            setHintAndColor(passwordEntryFirst, R.string.private_old_secure_password);
            headerText.setText(R.string.private_old_secure_password);
            }
        } else if ("no".equals(passwordState)) {
            if ("main_settings".equals(source)) {
                setHintAndColor(passwordEntryFirst, R.string.private_save_password);
                setHintAndColor(passwordEntryAgain, R.string.private_save_password_again);
                headerText.setText(R.string.private_set_password);
            } else {
            setHintAndColor(passwordEntryFirst, R.string.private_secure_password);
            setHintAndColor(passwordEntryAgain, R.string.private_secure_password_again);
            headerText.setText(R.string.secure_set_password);
            }
            nextButton.setText(context.getString(R.string.ok));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        bindViews();
        setupKeyboardAndListeners();
        // Scrolling stays off until showNextPage or resetScroll turns it on.
        setScrollLocked(false);

        // The empty default means a missing value counts as no password. In that case the
        // get-password button is hidden.
        String storedPassword = PreferenceStore.getEncryptedString(context,
                "ESEC1003", "");
        if (storedPassword.length() == 0) {
            passwordState = "no";
            getPasswordButton.setVisibility(View.GONE);
        } else {
            passwordState = "yes";
            getPasswordButton.setVisibility(View.VISIBLE);
        }

        // Must follow the state decision above, because the texts depend on passwordState.
        updateHeaderAndButtons();
    }
 
}
