/*
 * A single tile of the main function grid. After bind() has found its child views and stored the
 * item's id and type, updateView() picks the background colour from the type and the icon and
 * label from the id. Tiles whose id has no case are hidden. The open methods either start an
 * activity, after setting any static selector that activity reads, or show a dialog.
 * openSecureEntry() reaches the screen holding the grid through the view tree: it either snaps
 * straight to the secure page or opens a dialog to create or enter the secure password. That
 * dialog's buttons are listener objects that receive this tile, the input fields and the stored
 * password. The static helpers compare recipients, passwords and byte lengths without needing an
 * instance.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.NumberKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldevo.common.CustomAlertDialog;
import com.zaldevo.common.CustomDialogBuilder;
import com.ixvafen.CallRecordsList;
import com.ixvafen.ContactControl;
import com.ixvafen.SmsStore;

import ect.emessager.main.MmsApp;
import ect.emessager.main.R;
import ect.emessager.main.ui.chat.ImManager;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.MessageDigest;

import security.Setting.util.InputDialogHelper;
import security.Setting.util.PreferenceStore;

/**
 * Built by the two-argument constructor used for layout inflation. Its view fields stay null until
 * bind() runs, so the tile draws nothing before then.
 */
public class EctFunctionGridItem extends LinearLayout {
    Context context;
    LinearLayout functionLayout;
    /**
     * One listener instance is set on the password fields of both secure-entry dialogs, so both
     * dialogs filter keys the same way.
     */
    NumberKeyListener keyListener = new NumericKeyListener(this);
    TextView nameView;
    /**
     * Filled by bind() from the GridItemData and passed on to updateView(). itemId is the value
     * the switch there keys on.
     */
    int itemId;
    private int itemType;
    ImageView iconView;
    
    public EctFunctionGridItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    
    /**
     * Runs from bind(), once the tile's content is in place.
     */
    private void initViews() {
        // These ids are looked up inside this view, so the tile's layout must contain all three.
        // The click listener goes on the inner layout, not on the tile itself.
        iconView = (ImageView) findViewById(R.id.grid_item_functiom_view);
        nameView = (TextView) findViewById(R.id.grid_item_function_name);
        functionLayout = (LinearLayout) findViewById(R.id.function_item_layout);
        functionLayout.setOnClickListener(new GridItemClickListener(this));
    }

    private static int unusedCounter = 0;

    /**
     * Does nothing if initViews() has not resolved the icon or the name, which happens when bind()
     * has not run or the layout lacks those ids. The type only chooses the background: 1 gives
     * orange, 0 and every other value give blue.
     */
    private void updateView(int itemId, int itemType) {

        if (iconView == null || nameView == null) {
            return;
        }

        // Worked cases: type 1 gives main_button_orange, while type 0 or type 7 gives
        // main_button_blue.
        switch (itemType) {
            case 0 :
                functionLayout.setBackgroundResource(R.drawable.main_button_blue);
                break;
            case 1 :
                functionLayout.setBackgroundResource(R.drawable.main_button_orange);
                break;
            default :
                functionLayout.setBackgroundResource(R.drawable.main_button_blue);
                break;
        }

        // Ids 0 to 15, 107 and 206 have a tile. Every tile starts visible here, and only unknown
        // ids are made invisible below.
        functionLayout.setVisibility(View.VISIBLE);
        switch (itemId) {
            case 0 : // "Messages"
                iconView.setBackgroundResource(R.drawable.main_msg_chat);
                nameView.setText(getResources().getString(
                        R.string.main_layout_param_sms));
                break;
            case 1 :
                iconView.setBackgroundResource(R.drawable.main_private_cloud);
                nameView.setText(getResources().getString(
                        R.string.main_layout_param_move_to_private_page));
                break;
            case 2 : // "Contacts"
                iconView.setBackgroundResource(R.drawable.main_contact);
                nameView.setText(getResources().getString(
                        R.string.main_layout_param_contact));
                break;
            case 3 : // "Call history"
                iconView.setBackgroundResource(R.drawable.main_call_record);
                nameView.setText(getResources().getString(
                        R.string.main_layout_param_call));
                break;
            case 4 : // "Timed messages"
                iconView.setBackgroundResource(R.drawable.main_schedule_msg);
                nameView.setText(getResources().getString(
                        R.string.main_layout_param_schedule_message));
                break;
            case 5 : // "Do not disturb"
                iconView.setBackgroundResource(R.drawable.ect_funciton_disturb);
                nameView.setText(getResources().getString(
                        R.string.main_layout_param_disturb));// 免打扰
                break;
            case 6 :// "Love recommend"
                iconView.setBackgroundResource(R.drawable.main_apk_recommend);
                nameView.setText(getResources().getString(
                        R.string.main_layout_param_recommond));
                break;
            case 7 : // "Mail"
                iconView.setBackgroundResource(R.drawable.main_email);
                nameView.setText(getResources().getString(
                        R.string.main_layout_param_email));
                functionLayout.setVisibility(View.VISIBLE);
                break;
            case 8 : // "Secure messages"
                iconView.setBackgroundResource(R.drawable.main_private_chat);
                nameView.setText(getResources().getString(
                        R.string.main_layout_param_private_sms));
                break;
            case 9 :
                iconView.setBackgroundResource(R.drawable.main_my_cloud);
                nameView.setText(getResources().getString(
                        R.string.main_layout_param_move_to_public_sms));
                break;
            case 10 : // "Secure contacts"
                iconView.setBackgroundResource(R.drawable.main_private_contact);
                nameView.setText(getResources()
                        .getString(R.string.main_layout_param_private_contact));
                break;
            case 11 : // "Secure call record"
                iconView.setBackgroundResource(R.drawable.main_private_record);
                nameView.setText(getResources().getString(
                        R.string.main_layout_param_private_call_history));
                break;
            case 12 : // "Secure option"
                iconView.setBackgroundResource(R.drawable.main_private_setting);
                nameView.setText(getResources()
                        .getString(R.string.main_layout_param_private_option));
                break;
            case 13 : // "Soft lock"
                iconView.setBackgroundResource(R.drawable.main_soft_lock);
                nameView.setText(getResources().getString(
                        R.string.main_layout_param_lock));
                break;
            case 14 : // "Prevention"
                iconView.setBackgroundResource(R.drawable.main_prevention);
                nameView.setText(getResources().getString(
                        R.string.main_layout_param_secure_option));
                break;
            case 15 : // "File Secure Service"
                iconView.setBackgroundResource(R.drawable.file_safe_icon);
                nameView.setText(getResources().getString(
                        R.string.file_safe_title));
                break;
            case 107 : // "eSpace"
                iconView.setBackgroundResource(R.drawable.main_espace);
                nameView.setText(getResources().getString(
                        R.string.main_layout_param_espace));
                break;
            case 206 : // "Integral Shop"
                iconView.setBackgroundResource(R.drawable.main_integral_shop);
                nameView.setText(getResources().getString(
                        R.string.main_layout_param_shop));
                break;
            default : // unknown item: hidden placeholder
                iconView.setBackgroundResource(R.drawable.main_msg_chat);
                nameView.setText(getResources().getString(
                        R.string.main_layout_param_sms));
                // INVISIBLE rather than GONE keeps the tile's space, so the other tiles in the
                // grid keep their places. The SMS icon and label set just above are only filler.
                functionLayout.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * The default message type from SmsStore is used here as a length cut-off n. If superString is
     * longer than n, the result is true only when subString is exactly n characters long and is a
     * prefix of superString. Otherwise the two strings must be equal. With n = 3: ("12345", "123")
     * gives true, ("12345", "1234") gives false, and ("12", "12") gives true. A null superString
     * throws.
     */
    public static boolean matchesRecipient(Context context, String superString,
            String subString) {
        boolean result = false;
        int defaultType = SmsStore.getDefaultMessageType(context);
        if (superString.length() > defaultType) {
            if (subString.length() == defaultType && superString.startsWith(subString))
                result = true;
        } else {
            if (superString.equals(subString))
                result = true;
        }
        return result;
    }

    /**
     * True when the entered password equals the stored one, compared as UTF-8 bytes by
     * MessageDigest.isEqual. A null on either side never matches.
     */
    static boolean verifyPassword(Context context, String stored, String entered) {
        if (stored == null || entered == null) {
            return false;
        }
        Charset charset = Charset.forName("UTF-8");
        return MessageDigest.isEqual(entered.getBytes(charset), stored.getBytes(charset));
    }

    /**
     * In UTF-8 every ASCII character is one byte and every other character takes two or more. The
     * byte count therefore equals the char count only for pure ASCII. "abc" gives 3 and 3, so
     * false. "é" gives 2 bytes for 1 char, so true. UTF-8 is a required charset, so the catch
     * branch, which would leave false, is not reached in practice. A null input throws.
     */
    public static boolean hasNonAsciiChars(String input) {
        boolean nonAscii = false;
        try {
            nonAscii = input.getBytes("UTF-8").length != input.length();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return nonAscii;
    }
    
    /**
     * Sets the static list type to 0 before the activity starts. openPrivateConversationList()
     * uses 1 instead.
     */
    final void openConversationList(Context context) {
        ConversationList.setListType(0);
        Intent intent = new Intent();
        intent.setClass(context, ConversationList.class);
        context.startActivity(intent);
    }
    
    /**
     * The tile's great-grandparent must be the ScrollLayout, and that layout's child 0 must be an
     * EctFunctionPage. Any other view tree makes these casts throw ClassCastException.
     */
    final void openSecureEntry(Context context) {
        ScrollLayout scrollLayout = (ScrollLayout) getParent().getParent().getParent();
        EctFunctionPage functionPage = (EctFunctionPage) scrollLayout.getChildAt(0);
        // Page 0's grid is hidden on every path. Only the direct branch below shows it again
        // inside this method.
        functionPage.setGridVisibility(View.INVISIBLE);
        // Read with an empty-string default, so when no password is stored the value is "" and the
        // create-password dialog is chosen below.
        String userPassword = PreferenceStore.getEncryptedString(this.context, "ESEC1003", "");
        // When both PassWordEnterView checks hold, no dialog is shown. Scrolling is enabled, the
        // layout snaps to screen 1, and page 0's grid is restored.
        if (PassWordEnterView.isSecurityDisabled(context)
                && PassWordEnterView.isPasswordEntryActive()) {
            scrollLayout.setScrollEnabled(true);
            scrollLayout.snapToScreen(1);
            functionPage.setGridVisibility(View.VISIBLE);
        } else {
            SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder(
                    getResources().getString(
                            R.string.unregister_user_password_limit));
            localSpannableStringBuilder.setSpan(new AbsoluteSizeSpan(
                    15), 0, localSpannableStringBuilder.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            new SpannableStringBuilder(
                    getResources().getString(
                            R.string.register_user_password_limit));
            localSpannableStringBuilder.setSpan(new AbsoluteSizeSpan(
                    15), 0, localSpannableStringBuilder.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            String topTitle;
            if (!ImManager.getInstance().isRegistered()) {
                topTitle = getResources().getString(
                        R.string.please_set_secure_password);
                String nonTitle = getResources().getString(
                        R.string.please_input_secure_password);
            } else {
                topTitle = getResources().getString(
                        R.string.please_set_secure_password);
                String nonTitle = getResources().getString(
                        R.string.please_input_secure_password);
            }

            CustomAlertDialog dialog = null;
            // No stored password: both inputs are shown, masked and given the shared key listener,
            // with hints asking for the password and its repeat. The OK listener receives both
            // fields so they can be compared.
            if (userPassword.length() == 0) {
                InputDialogHelper inputHelper = InputDialogHelper
                        .getInstance();
                LinearLayout lay = inputHelper.createLayout(context);
                EditText firstText = inputHelper.getNumberInput();
                EditText secondText = inputHelper.getSecondInput();
                TransformationMethod method = PasswordTransformationMethod
                        .getInstance();
                firstText.setTransformationMethod(method);
                secondText.setTransformationMethod(method);
                firstText.setHint(getResources().getString(
                        R.string.top_user_password_limit));
                secondText.setHint(getResources().getString(
                        R.string.top_user_password_limit_again));
                firstText.setKeyListener(keyListener);
                secondText.setKeyListener(keyListener);
                inputHelper.getMessageView().setVisibility(View.GONE);
                inputHelper.setNumberInputVisibility(View.VISIBLE);
                inputHelper.setSecondVisibility(View.VISIBLE);
                dialog = new CustomDialogBuilder(context)
                        .setView(lay)
                        .setTitle(topTitle)
                        .setPositiveButton(
                                getResources().getString(R.string.ok),
                                new NewPasswordClickListener(this, firstText,
                                        secondText, context))
                        .setNegativeButton(
                                getResources().getString(R.string.cancel),
                                new DismissResetClickListener(this))
                        .create();
                dialog.show();
                // Cancel and dismiss listeners are attached after show(). They still fire for any
                // later cancel or dismiss of this dialog.
                dialog.setOnCancelListener(new ResetCancelListener(this));
                dialog.setOnDismissListener(new ResetDismissListener(this));
            } else {
                // A password is stored: the first input is GONE and only the second is used. The
                // builder's OK listener gets that field together with the stored password, and the
                // neutral button offers password retrieval.
                InputDialogHelper inputHelper = InputDialogHelper.getInstance();
                LinearLayout lay = inputHelper.createLayout(context);
                EditText firstText = inputHelper.getNumberInput();
                EditText secondText = inputHelper.getSecondInput();
                TransformationMethod method = PasswordTransformationMethod
                        .getInstance();
                firstText.setTransformationMethod(method);
                secondText.setTransformationMethod(method);
                secondText.setKeyListener(keyListener);
                secondText.setHint(getResources().getString(
                                R.string.private_secure_password));
                inputHelper.getMessageView().setVisibility(View.GONE);
                inputHelper.setNumberInputVisibility(View.GONE);
                inputHelper.setSecondVisibility(View.VISIBLE);
                EditText verifyImg = inputHelper.getSecondInput();
                dialog = new CustomDialogBuilder(context)
                        .setView(lay)
                        .setTitle(
                                getResources().getString(R.string.show_action))
                        .setPositiveButton(
                                getResources().getString(R.string.ok),
                                new PasswordVerifyClickListener(this, secondText,
                                        userPassword, context))
                        .setNegativeButton(
                                getResources().getString(R.string.cancel),
                                new ResetClickListener(this))
                        .setNeutralButton(
                                getResources().getString(
                                        R.string.retrive_password),
                                new ClearPasswordClickListener(this)).create();
                dialog.show();
                verifyImg.addTextChangedListener(new PasswordTextWatcher2(this,
                        context, dialog));
                // The dialog layout's own buttons btn_be_sure, btn_be_cancle and btn_be_code are
                // looked up after show(). Each gets a text and a listener. The confirm listener
                // receives the same field, stored password and dialog as the builder's OK button.
                Button submitBtn = (Button) dialog
                        .findViewById(R.id.btn_be_sure);
                submitBtn.setText(getResources().getString(R.string.ok));
                submitBtn.setOnClickListener(new PasswordConfirmClickListener(this,
                        secondText, userPassword, context, dialog));
                Button cancelBtn = (Button) dialog
                        .findViewById(R.id.btn_be_cancle);
                cancelBtn.setText(getResources().getString(R.string.cancel));
                cancelBtn.setOnClickListener(new BackDialogClickListener(this,
                        dialog));
                Button resetBtn = (Button) dialog.findViewById(R.id.btn_be_code);
                resetBtn.setText(getResources().getString(
                        R.string.retrive_password));
                resetBtn.setOnClickListener(new ResetPasswordClickListener(this, dialog));
                dialog.show();
                dialog.setOnCancelListener(new PageResetCancelListener(this));
                dialog.setOnDismissListener(new PageResetDismissListener(this));
            }
        }
        
    }
    
    /**
     * Uses the same three-level parent chain as openSecureEntry() to reach the ScrollLayout and
     * return to screen 0.
     */
    final void switchToMainPage(Context context) {
        ScrollLayout scrollLayout = (ScrollLayout) getParent().getParent().getParent();
        scrollLayout.snapToScreen(0);
    }
    
    /**
     * The saved tab 0 is set before launch. openPrivateContacts() sets 1 instead, and both pass
     * ViewContact = true. Exceptions such as a missing activity are only printed, so the tap has
     * no visible effect.
     */
    final void openContacts(Context context) {
        try {
            ContactControl.setSavedTabType(0);
            Intent intent = new Intent();
            intent.setClass(context, ContactControl.class);
            intent.putExtra("ViewContact", true);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    final void openPrivateContacts(Context context) {
        try {
            ContactControl.setSavedTabType(1);
            Intent intent = new Intent();
            intent.setClass(context, ContactControl.class);
            intent.putExtra("ViewContact", true);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openCallRecords(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClass(context, CallRecordsList.class);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    

    /**
     * initViews() must come first, because updateView() returns early while the views are null.
     * Each call also installs a new click listener on the inner layout. A null item throws.
     */
    public void bind(Context context, GridItemData item) {
        initViews();
        itemId = item.getItemId();
        itemType = item.getItemType();
        updateView(itemId, itemType);
    }


    /**
     * If MmsApp reports an email app installed, ConversationList launches it. Otherwise a dialog
     * offers to install one: the positive button goes to EmailInstallClickListener, and the
     * negative button and cancel go to no-op listeners. Any exception is printed and swallowed.
     */
    public void openEmail(Context context) {
        try {
            if (MmsApp.isEmailInstalled(context)) {
                ConversationList.launchEmail(context);
            } else {
                CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(
                        context);
                customDialogBuilder
                        .setTitle(
                                getResources().getString(R.string.show_action))
                        .setMessage(
                                context.getString(R.string.email_install_tips))
                        .setPositiveButton(
                                R.string.email_install_button_text1,
                                new EmailInstallClickListener(this))
                        .setNegativeButton(
                                R.string.email_install_button_text2,
                                new NoOpClickListener(this))
                        .setOnCancelListener(new NoOpCancelListener(this))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain launch with no extras. A failure, for example a missing activity, is only printed.
     */
    public void openScheduleMessage(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClass(context, ScheduleMessage.class);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void openLoveRecommend(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClass(context, LoveRecommend.class);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openESpace(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClass(context, ESpace.class);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same launch as openConversationList(), but with list type 1, and with exceptions caught and
     * printed.
     */
    public void openPrivateConversationList(Context context) {
        try {
            ConversationList.setListType(1);
            Intent intent = new Intent();
            intent.setClass(context, ConversationList.class);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
