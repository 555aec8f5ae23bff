/*
 * Settings screen that lists application options as clickable rows and routes every row click to
 * one ApplicationSettingClickListener, which opens input dialogs or other screens. onCreate loads
 * the layout, finds the rows and then binds the listener, in that order, because binding needs the
 * views already found. Dialog, edit-box and summary fields are package-private so the click
 * listener and its button listeners can read and replace them. setDialogShowing lets those button
 * listeners keep a dialog open after a press. onResume shows the stored send mode in the row
 * summary.
 */
package security.Setting.TheApplicationSetting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldevo.common.CustomAlertDialog;

import ect.emessager.main.R;

import java.lang.reflect.Field;

import security.Setting.SettingActivity;

public class ApplicationSetting extends SettingActivity {

    RelativeLayout savePhoneNumberLayout;
    RelativeLayout backUpLayout;
    RelativeLayout modifySecurityNameLayout;
    RelativeLayout sendMessageModeLayout;
    RelativeLayout netSettingLayout;
    private TextView sendMessageModeSummary;
    private RelativeLayout restoreDefaultLayout;//恢复默认设置框

    /**
     * Captured at construction; it is the activity itself and serves as the Context for this class
     * and its listeners.
     */
    Context context = ApplicationSetting.this;

    /**
     * Null until the click listener builds the dialog; the phone-number button listeners read it
     * when they change its showing state.
     */
    CustomAlertDialog savePhoneNumberDialog = null;
    CustomAlertDialog securityNameDialog = null;

    /**
     * Both are assigned afresh each time the phone-number dialog opens, so PhoneNumberOkListener
     * reads the box of the latest dialog.
     */
    EditText phoneNumberEdit;
    TextView phoneNumberSummary;

    /**
     * One listener instance serves every bound row and tells them apart by comparing the clicked
     * view with these fields.
     */
    View.OnClickListener clickListener = new ApplicationSettingClickListener(this);

    /**
     * Limits phone-number entry to the characters that PhoneNumberKeyListener accepts.
     */
    NumberKeyListener keyListener = new PhoneNumberKeyListener(this);

    /**
     * Rows hidden here still get the listener, so making them visible again is enough for their
     * clicks to work.
     */
    private void bindClickListeners() {
        savePhoneNumberLayout.setOnClickListener(clickListener);
        savePhoneNumberLayout.setVisibility(View.GONE);

        backUpLayout.setOnClickListener(clickListener);

        modifySecurityNameLayout.setOnClickListener(clickListener);
        modifySecurityNameLayout.setVisibility(View.GONE);
        sendMessageModeLayout.setOnClickListener(clickListener);
        netSettingLayout.setOnClickListener(clickListener);
    }

    void setHintWithColor(final EditText target, final int res) {
        target.setHint(res);
        target.setHintTextColor(getResources().getColor(R.color.hint_color));
    }

    // Sets the dialog's private showing state by reflection so a button click can keep it open
    void setDialogShowing(final boolean isShowing, final CustomAlertDialog dialog) {
        // Both fields are looked up only on the direct superclass of the dialog's runtime class;
        // if a lookup or write fails, the exception is printed and any change already made stays
        // in place.
        Field field;
        try {
            field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, isShowing);

            // The decor field is pointed at the window's current decor view alongside the flag.
            field = dialog.getClass().getSuperclass().getDeclaredField("mDecor");
            field.setAccessible(true);
            field.set(dialog, dialog.getWindow().getDecorView());
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void findViews() {
        savePhoneNumberLayout = (RelativeLayout) findViewById(R.id.rel_save_phone_number);
        backUpLayout = (RelativeLayout) findViewById(R.id.rel_back_up);
        modifySecurityNameLayout = (RelativeLayout) findViewById(R.id.rel_modify_security_name);
        sendMessageModeSummary = (TextView) findViewById(R.id.txt_send_message_mode_summary);
        sendMessageModeLayout = (RelativeLayout) findViewById(R.id.rel_send_message_mode);
        netSettingLayout = (RelativeLayout) findViewById(R.id.rel_net_setting);
        restoreDefaultLayout = (RelativeLayout) findViewById(R.id.rel_restore_default_setting);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.applicationsettings);
        findViews();
        bindClickListeners();
    }

    @Override
    protected void onResume() {
        // The title resource is handed to the base class before its onResume runs.
        super.setTitleRes(R.string.Application_setting);
        super.onResume();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 marks a missing value, which is then stored as 1; the switch still uses the value as
        // read, so on a first visit, or for any value other than 1 or 2, the summary keeps its
        // layout text.
        int runMode = sp.getInt("run_mode_after_exit", -1);
        if (runMode == -1) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("run_mode_after_exit", 1);
            editor.commit();
        }
        switch (runMode) {
            case 1:
                // The mode name is formatted into private_main_send_message_mode; the String[]
                // fills the varargs with its one element.
                sendMessageModeSummary
                        .setText(getString(R.string.private_main_send_message_mode,
                                new String[]{
                                        getString(R.string.mode_1)
                                }));
                break;
            case 2:
                sendMessageModeSummary
                        .setText(getString(R.string.private_main_send_message_mode,
                                new String[]{
                                        getString(R.string.mode_2)
                                }));
                break;
        }

    }

}
